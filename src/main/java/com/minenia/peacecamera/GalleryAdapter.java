/*
 * Shows one folder's files as a grid of 96-pixel thumbnails loaded with Picasso, in FileComparator
 * order. The list is read in the constructor when the folder exists, and it is reread on each
 * notifyDataSetChanged. Unless unlimited, getCount, getFile, getFilePosition and isEnabled all
 * stop at IntentKeys.MAX_INDEX, and loadFiles reports the uncapped count to the
 * GalleryLimitListener. Cell clicks are passed on to the grid by ThumbnailClickListener.
 */
package com.minenia.peacecamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class GalleryAdapter extends ArrayAdapter {

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Members
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	private final LayoutInflater inflater;
	private int layoutRes;
	private Context context;
	private GalleryLimitListener listener;
	private boolean unlimited;

	private ArrayList files;
	private File folder;

	// //////////////////////////////////////////////////////////////////////////////////////
	//
	// Override Methods
	//
	// //////////////////////////////////////////////////////////////////////////////////////
	public GalleryAdapter(Context context, int layoutRes, String folder, boolean unlimited, GalleryLimitListener listener) {
		// The base adapter's own list stays empty. getCount, getItem, getPosition and getView are
		// overridden to serve files instead.
		super(context, layoutRes);
		this.context = context;
		this.listener = listener;
		this.unlimited = unlimited;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutRes = layoutRes;

		files = new ArrayList();
		// A null path leaves folder null, and a missing folder skips the first read. Either way
		// the list starts empty until a later notifyDataSetChanged finds files.
		if (folder != null) {
			this.folder = new File(folder);
			if (this.folder.exists()) {
				loadFiles();
			}
		}
	}

	private void loadFiles() {
		if (!files.isEmpty()) {
			files.clear();
		}

		// A null or unreadable folder leaves the list empty.
		File[] list = folder != null ? folder.listFiles() : null;
		if (list != null) {
			for (File file : list) {
				files.add(file);
			}
		}

		// sort the files
		Collections.sort(files, new FileComparator(this));
		
		if (!unlimited) {
			// The listener receives the uncapped count on every reload. If MAX_INDEX were 20 and
			// the folder held 25 files, onFileCount(25) fires while getCount returns 20.
			if (files.size() > IntentKeys.MAX_INDEX){
				if (listener != null) {
					listener.onFileCount(files.size());
				}
			}
		}
	}

	public View getView(int position, View cell, ViewGroup parent) {
		ThumbnailHolder holder;

		if (cell == null) {
			cell = inflater.inflate(layoutRes, null);
			holder = new ThumbnailHolder(this, cell);
			cell.setTag(holder);

			// capture click event
			cell.setOnClickListener(new ThumbnailClickListener(this, parent));
		} else {
			holder = (ThumbnailHolder) cell.getTag();
		}

		// show thumbnail
		holder.thumbnail.setTag(R.string.tag_id, position);
		// The cache key joins position and lastModified: position 3 with lastModified 1000 gives
		// "3_1000", so a changed file time at a position loads a fresh thumbnail.
		Picasso.with(context).load((File) files.get(position)).stableKey(String.valueOf(position) + "_" + String.valueOf(((File) files.get(position)).lastModified())).resize(96, 96).centerCrop().placeholder(R.drawable.loading).into(holder.thumbnail);

		return cell;
	}

	public Object getItem(int position) {
		return getFile(position);
	}

	public File getFile(int position) {
		if (!unlimited) {
			if (position >= IntentKeys.MAX_INDEX){
				return null;
			}
		}
		return (File) files.get(position);
	}

	public int getCount() {
		if (files != null) {
			if (!unlimited && files.size() > IntentKeys.MAX_INDEX){
				return IntentKeys.MAX_INDEX;
			}else{
				return files.size();
			}
		} else {
			return 0;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public int getPosition(Object item) {
		return getFilePosition((File) item);
	}

	public int getFilePosition(File file) {
		// indexOf matches by File.equals, and -1 means the file is absent or past the visible cap.
		int idx = -1;
		if (files != null) {
			idx = files.indexOf(file);	
			if(!unlimited && idx >= IntentKeys.MAX_INDEX){
				idx = -1;
			}
		}
		return idx;
	}

	/**
	 * Every notification rereads the folder before observers are told, so they read the new
	 * count. The limit listener can fire again on each call.
	 */
	@Override
	public void notifyDataSetChanged() {
		loadFiles();
		super.notifyDataSetChanged();
	}

	@Override
	public boolean isEnabled(int position) {
		int max = files.size();
		if(!unlimited && max > IntentKeys.MAX_INDEX){
			max = IntentKeys.MAX_INDEX;
		}
		return position >= 0 && position < max;
	}

}
