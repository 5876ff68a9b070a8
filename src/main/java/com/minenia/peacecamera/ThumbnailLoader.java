/*
 * Queries MediaStore for the images of one bucket in the requested order. newInstance builds the
 * projection, whose column positions ThumbnailAdapter depends on, and chooses the sort clause and
 * bucket filter. The private constructor marks a query without a bucket as empty, so
 * loadInBackground returns null instead of querying every image.
 */
package com.minenia.peacecamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

public class ThumbnailLoader extends CursorLoader {

    /**
     * Static and replaced by each newInstance call; loaders built earlier keep the array they were
     * given.
     */
    private static String[] PROJECTION;
    public static final Uri IMAGE_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    private boolean emptyQuery;

    @SuppressLint("InlinedApi")
    public static ThumbnailLoader newInstance(Context context, String bucketId, int order) {
        String sortOrder = null;
        String selection = null;
        String[] selectionArgs = null;

        // WIDTH and HEIGHT exist in MediaStore from Jelly Bean on, so they are added only there;
        // the first ten positions are the same in both layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            PROJECTION = new String[12];
            PROJECTION[0] = MediaStore.Images.Media._ID;
            PROJECTION[1] = MediaStore.Images.Media.BUCKET_ID;
            PROJECTION[2] = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
            PROJECTION[3] = MediaStore.Images.Media.ORIENTATION;
            PROJECTION[4] = MediaStore.Images.Media.DATA;
            PROJECTION[5] = MediaStore.Images.Media.TITLE;
            PROJECTION[6] = MediaStore.Images.Media.DATE_MODIFIED;
            PROJECTION[7] = MediaStore.Images.Media.SIZE;
            PROJECTION[8] = MediaStore.Images.Media.LATITUDE;
            PROJECTION[9] = MediaStore.Images.Media.LONGITUDE;
            PROJECTION[10] = MediaStore.Images.Media.WIDTH;
            PROJECTION[11] = MediaStore.Images.Media.HEIGHT;
        } else {
            PROJECTION = new String[10];
            PROJECTION[0] = MediaStore.Images.Media._ID;
            PROJECTION[1] = MediaStore.Images.Media.BUCKET_ID;
            PROJECTION[2] = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
            PROJECTION[3] = MediaStore.Images.Media.ORIENTATION;
            PROJECTION[4] = MediaStore.Images.Media.DATA;
            PROJECTION[5] = MediaStore.Images.Media.TITLE;
            PROJECTION[6] = MediaStore.Images.Media.DATE_MODIFIED;
            PROJECTION[7] = MediaStore.Images.Media.SIZE;
            PROJECTION[8] = MediaStore.Images.Media.LATITUDE;
            PROJECTION[9] = MediaStore.Images.Media.LONGITUDE;
        }

        // For example, order 1 gives "date_modified ASC", 2 gives "_size DESC", and 0 or any other
        // value gives "date_modified DESC".
        switch (order) {
            case 1 :
                sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " ASC";
                break;
            case 2 :
                sortOrder = MediaStore.Images.Media.SIZE + " DESC";
                break;
            default:
                sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
                break;
        }

        // A null bucketId leaves selectionArgs null, which marks the loader as empty.
        if ( bucketId != null ) {
            // The bucket id is bound to the ? placeholder as an argument instead of being pasted
            // into the SQL.
            selection = MediaStore.Images.Media.BUCKET_ID + "=?";
            selectionArgs = new String[] {bucketId};
        }
        return new ThumbnailLoader(context,
                                IMAGE_CONTENT_URI,
                                PROJECTION,
                                selection,
                                selectionArgs,
                                sortOrder);
    }

    private ThumbnailLoader(Context context,
                            Uri uri,
                            String[] projection,
                            String selection,
                            String[] selectionArgs,
                            String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        // newInstance leaves selectionArgs null exactly when bucketId is null.
        if (selectionArgs == null)  {
            emptyQuery = true;
        }
    }

    @Override
    public Cursor loadInBackground() {
        // The null cursor reaches onLoadFinished and is swapped into the adapter, so the grid
        // shows its empty view.
        return  emptyQuery ? null : super.loadInBackground();
    }

}
