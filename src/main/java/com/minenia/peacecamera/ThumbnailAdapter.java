/*
 * Binds image rows to square thumbnail cells, reading cursor columns by index, so the order must
 * match ThumbnailLoader's projection: 0 is the id, 3 the orientation, 5 the title and 6 the
 * modification date. bindView stores the id, a date key and the title as tags on the thumbnail
 * view, and the click listeners read them back. getItemId gives the image id for a position.
 */
package com.minenia.peacecamera;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ThumbnailAdapter extends CursorAdapter {

	private final LayoutInflater inflater;
	
	@SuppressLint("UseSparseArrays")
	public ThumbnailAdapter(Context context, Cursor cursor, int flags) {
		super(context, cursor, flags);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    @SuppressLint("InflateParams")
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
    	
    	View v = inflater.inflate(R.layout.layout_thumbnail_item, null);
    	MediaThumbnailHolder holder = new MediaThumbnailHolder(this);
    	holder.thumbnail = (ImageView) v.findViewById(R.id.imgThumbnail);
    	
        v.setTag(holder);
    	// The click listener sits on the whole cell and passes it on to the grid together with the
    	// thumbnail view, where the tags are.
    	v.setOnClickListener(new MediaThumbnailClickListener(this, parent));

        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    	
    	MediaThumbnailHolder holder = (MediaThumbnailHolder) view.getTag();
    	
        String title =cursor.getString(5);
        long id = cursor.getLong(0);
        // DATE_MODIFIED is in seconds, so multiplying by 1000 gives milliseconds, and the
        // orientation in degrees is added. For example, 1700000000 seconds with orientation 90
        // gives 1700000000090, so a rotated image gets a different value.
        long date = cursor.getLong(6) * 1000L;
        date += cursor.getInt(3);

        // These tags are read back by ThumbnailItemClickListener and MediaThumbnailClickListener.
        holder.thumbnail.setTag(R.string.tag_id, Long.valueOf(id));                 // idの保持
        holder.thumbnail.setTag(R.string.tag_date, Long.valueOf(date));             // dateの保持
        holder.thumbnail.setTag(R.string.tag_title, title);
        
        Picasso.with(context)
        	.load(ContentUris.withAppendedId(ThumbnailLoader.IMAGE_CONTENT_URI, id))
        	.stableKey(String.valueOf(id) + "_" + String.valueOf(date))
        	.resize(96, 96)
        	.centerCrop()
        	.noFade()
        	.placeholder(R.drawable.loading)
        	.into(holder.thumbnail);
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        return super.swapCursor(cursor);
    }

    @Override
    public long getItemId(int position) {
        long res = 0;
        Cursor cursor = getCursor();
        if ( cursor != null && cursor.moveToPosition(position)) {
        	res = cursor.getLong(0); // ID
        }
        return res;
    }

}
