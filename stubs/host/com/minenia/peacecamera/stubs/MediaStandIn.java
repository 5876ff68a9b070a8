// Stand-in for Android's media-store content provider (authority "media"),
// used under Robolectric only, which has no media provider of its own.
// Registered with Robolectric.setupContentProvider(MediaStandIn.class, "media").
// Keeps one table of images in an in-memory SQLite database.
package com.minenia.peacecamera.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Locale;

@SuppressWarnings("deprecation") // _data, latitude and longitude are deprecated columns
public class MediaStandIn extends ContentProvider
{
	private static final String TABLE = "images";
	private static final Uri COLLECTION = Images.Media.EXTERNAL_CONTENT_URI;
	private static final int IMAGES = 1;
	private static final int IMAGE_ID = 2;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static
	{
		// Only the external images collection and its single rows are matched here. The public
		// media provider also serves audio, video, file and internal-volume URIs, which this stub
		// rejects with IllegalArgumentException.
		MATCHER.addURI("media", "external/images/media", IMAGES);
		MATCHER.addURI("media", "external/images/media/#", IMAGE_ID);
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate()
	{
		// The database has no name, so it lives in memory and its rows vanish with the provider,
		// unlike the device's media store, which keeps them on disk.
		helper = new SQLiteOpenHelper(getContext(), null, null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				db.execSQL("CREATE TABLE " + TABLE + " ("
						+ ImageColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ ImageColumns.DATA + " TEXT, "
						+ ImageColumns.TITLE + " TEXT, "
						+ ImageColumns.DISPLAY_NAME + " TEXT, "
						+ ImageColumns.MIME_TYPE + " TEXT, "
						+ ImageColumns.DATE_TAKEN + " INTEGER, "
						+ ImageColumns.DATE_ADDED + " INTEGER, "
						+ ImageColumns.DATE_MODIFIED + " INTEGER, "
						+ ImageColumns.ORIENTATION + " INTEGER DEFAULT 0, "
						+ ImageColumns.LATITUDE + " REAL, "
						+ ImageColumns.LONGITUDE + " REAL, "
						+ ImageColumns.WIDTH + " INTEGER, "
						+ ImageColumns.HEIGHT + " INTEGER, "
						+ ImageColumns.SIZE + " INTEGER, "
						+ ImageColumns.BUCKET_ID + " TEXT, "
						+ ImageColumns.BUCKET_DISPLAY_NAME + " TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		};
		return true;
	}

	/** Returns { selection, args } for the URI; an id URI adds "_id = ?" with the id as an argument. */
	private static Object[] restrict(Uri uri, String selection, String[] args)
	{
		switch (MATCHER.match(uri))
		{
		case IMAGES:
			return new Object[] { selection, args };
		case IMAGE_ID:
			String idClause = ImageColumns._ID + " = ?";
			String where = (selection == null || selection.isEmpty()) ? idClause : "(" + selection + ") AND " + idClause;
			String[] all = args == null ? new String[1] : Arrays.copyOf(args, args.length + 1);
			all[all.length - 1] = String.valueOf(ContentUris.parseId(uri));
			return new Object[] { where, all };
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

	private void notifyChange()
	{
		getContext().getContentResolver().notifyChange(COLLECTION, null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		Object[] r = restrict(uri, selection, selectionArgs);
		Cursor c = helper.getReadableDatabase().query(TABLE, projection, (String) r[0], (String[]) r[1], null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), COLLECTION);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		if (MATCHER.match(uri) != IMAGES)
			throw new IllegalArgumentException("Insert only on " + COLLECTION + ", not " + uri);
		ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		String data = v.getAsString(ImageColumns.DATA);
		if (data != null)
		{
			File file = new File(data);
			File parent = file.getParentFile();
			if (parent != null)
			{
				v.put(ImageColumns.BUCKET_ID, String.valueOf(parent.getPath().toLowerCase(Locale.ROOT).hashCode()));
				v.put(ImageColumns.BUCKET_DISPLAY_NAME, parent.getName());
			}
			if (file.exists())
			{
				v.put(ImageColumns.SIZE, file.length());
				v.put(ImageColumns.DATE_MODIFIED, file.lastModified() / 1000);
			}
		}
		v.put(ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
		long rowId = helper.getWritableDatabase().insert(TABLE, null, v);
		if (rowId < 0)
			return null;
		notifyChange();
		return ContentUris.withAppendedId(COLLECTION, rowId);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		Object[] r = restrict(uri, selection, selectionArgs);
		int count = helper.getWritableDatabase().update(TABLE, values, (String) r[0], (String[]) r[1]);
		if (count > 0)
			notifyChange();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		Object[] r = restrict(uri, selection, selectionArgs);
		int count = helper.getWritableDatabase().delete(TABLE, (String) r[0], (String[]) r[1]);
		if (count > 0)
			notifyChange();
		return count;
	}

	/** Returns the value of one column of the row named by an id URI, or null when there is no such row. */
	private String lookUp(Uri uri, String column)
	{
		try (Cursor c = query(uri, new String[] { column }, null, null, null))
		{
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	@Override
	public String getType(Uri uri)
	{
		if (MATCHER.match(uri) == IMAGES)
			return "vnd.android.cursor.dir/image";
		String mime = lookUp(uri, ImageColumns.MIME_TYPE);
		return mime != null ? mime : "image/jpeg";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
	{
		if (MATCHER.match(uri) != IMAGE_ID)
			throw new FileNotFoundException("Not an image URI: " + uri);
		String data = lookUp(uri, ImageColumns.DATA);
		if (data == null)
			throw new FileNotFoundException("No image for " + uri);
		return ParcelFileDescriptor.open(new File(data), ParcelFileDescriptor.parseMode(mode));
	}
}
