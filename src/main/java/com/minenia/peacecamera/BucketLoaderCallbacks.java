/*
 * Connects BucketFragment's loader to its adapter: onCreateLoader builds a BucketLoader from the
 * fragment's arguments, and each finished load swaps the new cursor in, while a reset swaps in
 * null so the adapter stops using a cursor the loader is releasing.
 */
package com.minenia.peacecamera;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

class BucketLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    final BucketFragment fragment;

    BucketLoaderCallbacks(BucketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        deliverCursor((Loader<Cursor>) loader, (Cursor) data);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // A missing ROOT means true and a missing REJECT_DIR means null; with a null reject
        // directory BucketLoader adds no filter, so every image's bucket is listed.
        boolean root = args.getBoolean("ROOT", true);
        String rejectDir = args.getString("REJECT_DIR", null);
        return BucketLoader.newInstance(fragment.getActivity(), root, rejectDir);
    }

    public void deliverCursor(Loader<Cursor> loader, Cursor c) {
        // Swap the new cursor in.  (The framework will take care of closing the
        // old cursor once we return.)
        fragment.adapter.swapCursor(c);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        fragment.adapter.swapCursor(null);
    }
}
