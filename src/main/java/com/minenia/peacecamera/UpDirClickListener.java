/*
 * Passes a tap on ThumbnailFragment's up button to its ThumbnailListener, which is set in
 * onAttach.
 */
package com.minenia.peacecamera;

import android.view.View;

class UpDirClickListener implements View.OnClickListener{

    final ThumbnailFragment fragment;

    UpDirClickListener(ThumbnailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.listener.onUpDirClicked();
    }
}
