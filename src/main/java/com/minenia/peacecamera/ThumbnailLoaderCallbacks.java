/*
 * Connects ThumbnailFragment's loader to its adapter: onCreateLoader builds a ThumbnailLoader from
 * the bucket id and sort order, each finished load swaps the new cursor in, and a reset swaps in
 * null so the adapter lets go of the released cursor.
 */
package com.minenia.peacecamera;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

class ThumbnailLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    final ThumbnailFragment fragment;

    ThumbnailLoaderCallbacks(ThumbnailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        deliverCursor((Loader<Cursor>) loader, (Cursor) data);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // A missing bucket id gives an empty loader that yields null, and a missing order gives 0,
        // which means newest first.
        String bucketId = args.getString("BUCKET_ID", null);
        int sort = args.getInt("ORDER", 0);
        return ThumbnailLoader.newInstance(fragment.getActivity(), bucketId, sort);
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
