/*
 * Implemented by the activity hosting BucketFragment to receive a tapped bucket's id and display
 * name.
 */
package com.minenia.peacecamera;

public interface OnBucketSelectedListener {
    void onBucketSelected(String bucketId, String bucketName);
}
