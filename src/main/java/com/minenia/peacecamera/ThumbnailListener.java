/*
 * Implemented by the activity hosting ThumbnailFragment to handle the up button and thumbnail
 * taps.
 */
package com.minenia.peacecamera;

public interface ThumbnailListener {
    void onUpDirClicked();
    void onThumbnailSelected(long id, long date, String title, String bucketName);
}
