/*
 * Turns a bucket grid tap into a call to the fragment's OnBucketSelectedListener, taking the
 * bucket id and shown name from the cell's BucketHolder tag rather than from the position.
 */
package com.minenia.peacecamera;

import android.view.View;
import android.widget.AdapterView;

class BucketItemClickListener implements AdapterView.OnItemClickListener {

    final BucketFragment fragment;

    BucketItemClickListener(BucketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> a,
                            View v,
                            int position,
                            long id) {
        BucketHolder holder = (BucketHolder) v.getTag();
        fragment.listener.onBucketSelected(holder.bucketId, holder.name.getText().toString());
    }
}
