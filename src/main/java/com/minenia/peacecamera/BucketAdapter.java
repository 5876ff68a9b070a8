/*
 * Fills a grid of image folders from a cursor whose columns are image id, bucket id and bucket
 * name, in that order. newView inflates a cell, keeps its views in a BucketHolder set as the
 * cell's tag, and makes thumbnail clicks reach the grid. bindView reads that tag back, records the
 * row's bucket id, shows its name and loads a 96 by 96 centre-cropped thumbnail of the row's image
 * with Picasso.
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
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class BucketAdapter extends CursorAdapter {

	private final LayoutInflater inflater;

	public BucketAdapter(Context context, Cursor cursor, int flags) {
		super(context, cursor, flags);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    @SuppressLint("InflateParams")
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

    	// Inflated without a parent, so layout params declared on the item's root element are not
    	// applied and the grid supplies its own.
    	View v = inflater.inflate(R.layout.layout_bucket_item, null);
    	BucketHolder holder = new BucketHolder(this);
        holder.thumbnail = (ImageView) v.findViewById(R.id.imgPict);
        // The thumbnail takes its own clicks, so this listener passes them on to the grid as an
        // item click for the whole cell.
        holder.thumbnail.setOnClickListener(new BucketViewClickListener(this, parent, v));
        holder.name = (TextView) v.findViewById(R.id.textView1);
        v.setTag(holder);

        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    	BucketHolder holder = (BucketHolder) view.getTag();
        // The bucket id is kept in the holder so the item click listener can report it from the
        // view alone, without moving the cursor.
        holder.bucketId = cursor.getString(1);
        holder.name.setText(cursor.getString(2));
        Picasso.with(context)
        		.load(ContentUris.withAppendedId(BucketLoader.IMAGE_CONTENT_URI, cursor.getLong(0)))
        		.resize(96, 96)
        		.centerCrop()
        		.noFade()
        		.into(holder.thumbnail);
    }
}
