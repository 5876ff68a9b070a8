package com.minenia.peacecamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Yields one row per bucket, holding that bucket's newest image id.
 */
public class BucketLoader extends CursorLoader {

	public static final Uri IMAGE_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	private static String[] PROJECTION = {
			MediaStore.Images.Media._ID,
			MediaStore.Images.ImageColumns.BUCKET_ID,
			MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };
	private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

	@SuppressLint("InlinedApi")
	public static BucketLoader newInstance(Context context, boolean root, String reject) {
		// This folder is filtered together with reject.
		String reduced = Environment.getExternalStorageDirectory().getPath()
                + File.separator + "Acme_Reduce/SmallSize";
		String selection = null;
		String[] selectionArgs = null;
		StringBuilder buf = new StringBuilder();

		// When root is true, images whose path starts with reject or the reduced folder are
		// excluded. When root is false, only those images are kept. LIKE with a trailing % is a
		// prefix match, so "/a/DCIM" also matches "/a/DCIM2/x.jpg", and _ in a path matches any
		// character.
		if (reject != null ) {
			if ( root ) {
				buf.append("NOT ( ")
						.append(MediaStore.Images.Media.DATA)
						.append(" like ? OR ")
						.append(MediaStore.Images.Media.DATA)
						.append(" like ? )");
			} else {
				buf.append(MediaStore.Images.Media.DATA)
						.append(" like ? OR ")
						.append(MediaStore.Images.Media.DATA)
						.append(" like ?");
			}

			selection = buf.toString();
			selectionArgs = new String[] {reject + "%", reduced + "%"};
		}

		// Sorting by bucket, then newest first, groups each bucket's rows so that the loop keeps
		// the newest one.
		buf.setLength(0);
        buf.append(MediaStore.Images.ImageColumns.BUCKET_ID)
                .append(" DESC, ")
                .append(MediaStore.Images.ImageColumns.DATE_MODIFIED)
                .append(" DESC");
        String sortOrder = buf.toString();

		return new BucketLoader(context,
				IMAGE_CONTENT_URI,
				PROJECTION,
				selection,
				selectionArgs,
				sortOrder);
	}
	
	private BucketLoader(Context context,
                         Uri uri,
                         String[] projection,
                         String selection,
                         String[] selectionArgs,
                         String sortOrder) {
		super(context, uri, projection, selection, selectionArgs, sortOrder);
	}

    @Override
    public Cursor loadInBackground() {

        Cursor rowCursor = super.loadInBackground();

        MatrixCursor matrixCursor;
        Object[] row = new Object[PROJECTION.length];
        // Starting from "" lets the first row always be added.
        String lastAddedID = "";
        String currentID;
        matrixCursor = new MatrixCursor(PROJECTION);

        // rows are sorted by bucket, so keep only the first (newest) row of each bucket
        while (rowCursor != null && rowCursor.moveToNext()) {
            currentID = rowCursor.getString(1);
            if (!lastAddedID.equals(currentID)) {
                row[0] = rowCursor.getLong(0);
                row[1] = rowCursor.getString(1);
                row[2] = rowCursor.getString(2);
                matrixCursor.addRow(row);
                lastAddedID = currentID;
            }
        }
        if (rowCursor != null && !rowCursor.isClosed()) {
            rowCursor.close();
        }

        // The query cursor that CursorLoader watches is closed, so the returned one reloads on
        // media changes in its place.
        matrixCursor.setNotificationUri(getContext().getContentResolver(), getUri());
        matrixCursor.registerContentObserver(observer);

        return matrixCursor;
    }
}
