/*
 * Maps a tap on the share grid to the ResolveInfo at that position in the fragment's adapter and
 * passes it to shareTo, which does the copying and starts the chosen app.
 */
package com.minenia.peacecamera;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {

    final ShareDialogFragment shareFragment;

    ShareItemClickListener(ShareDialogFragment shareFragment) {
        this.shareFragment = shareFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ResolveInfo info = shareFragment.appAdapter.getItemAt(position);
        shareFragment.shareTo(info);
    }
}
