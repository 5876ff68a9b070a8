/*
 * Told the total number of files when a limited gallery exceeds IntentKeys.MAX_INDEX.
 */
package com.minenia.peacecamera;

public interface GalleryLimitListener {
	public void onFileCount(int count);
}
