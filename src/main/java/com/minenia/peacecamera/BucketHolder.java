/*
 * Caches one bucket cell's views and the bucket id bound to it, for the adapter and the click
 * listener.
 */
package com.minenia.peacecamera;

import android.widget.ImageView;
import android.widget.TextView;

class BucketHolder {

    ImageView thumbnail;
    TextView name;
    String bucketId;
    final BucketAdapter adapter;

    BucketHolder(BucketAdapter adapter) {
        this.adapter = adapter;
    }
}
