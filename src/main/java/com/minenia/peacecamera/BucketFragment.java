/*
 * Shows the image buckets in a grid and reports a tapped bucket to the hosting activity, which
 * must implement OnBucketSelectedListener. newInstance stores the ROOT flag and the directory to
 * reject as arguments. onActivityCreated creates the adapter and starts loader 100 with those
 * arguments. BucketLoaderCallbacks turns them into a BucketLoader query and swaps each result into
 * the adapter, while BucketItemClickListener reads the tapped cell and calls the listener.
 */
package com.minenia.peacecamera;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class BucketFragment extends Fragment {

	/**
	 * Package-private because BucketLoaderCallbacks swaps cursors into it directly.
	 */
	BucketAdapter adapter;
	OnBucketSelectedListener listener;

    private LoaderManager.LoaderCallbacks loaderCallbacks = new BucketLoaderCallbacks(this);

	private GridView grid;

	/**
	 * @return new Instance.
	 */
	public static BucketFragment newInstance(boolean root, String rejectBucket) {
		Bundle args = new Bundle();
        args.putBoolean("ROOT", root);
        args.putString("REJECT_DIR", rejectBucket);
		BucketFragment fragment = new BucketFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * default Constructor.
	 */
	public BucketFragment() {
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement OnBucketSelectedListener.
        listener = (OnBucketSelectedListener) activity;
    }

	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_bucket, container, false);

		// Set OnItemClickListener so we can be notified on item clicks
		grid = (GridView) v.findViewById(R.id.grdNormalBuket);
		grid.setOnItemClickListener(new BucketItemClickListener(this));

		return v;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built before initLoader, since the callbacks write into fragment.adapter and would fail
        // on null otherwise; it starts with no cursor, so the grid is empty until the first load.
        adapter = new BucketAdapter(getActivity(), null, 0);
        grid.setAdapter(adapter);

        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
		LoaderManager man = getLoaderManager();
		// If a loader with id 100 already exists, as after recreation, it is reused and these
		// arguments are ignored.
		man.initLoader(100, getArguments(), loaderCallbacks);
    }

}
