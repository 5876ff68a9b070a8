/*
 * Turns a tap on a gallery grid cell into an onFileSelected call, looking the file up by the index
 * stored in the cell's tag.
 */
package com.minenia.peacecamera;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FileClickListener implements AdapterView.OnItemClickListener
{
	final SecretFragment fragment;
	FileClickListener( SecretFragment frag )
	{
		fragment = frag;
	}
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		// The file is picked by the tag index, not by the adapter position argument.
		int index = (Integer)v.getTag(R.string.tag_id);
		GalleryAdapter adapter = fragment.adapter;
		File file = adapter.getFile(index);
		if ( fragment.listener != null )
		{
			fragment.listener.onFileSelected(file,file.lastModified(),file.getName(),
					fragment.getString(R.string.title_privacy_folder), index);
		}
	}
}
