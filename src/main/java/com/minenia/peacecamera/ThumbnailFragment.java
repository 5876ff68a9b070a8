/*
 * Shows one bucket's images in a grid and reports thumbnail taps and the up button to the hosting
 * activity, which must implement ThumbnailListener; its application must be a CameraApp. onCreate
 * reads the bucket id and name from the arguments. onCreateView shows the name and sets the
 * listeners. onActivityCreated creates the adapter and then starts loader 200 with the bucket id
 * and sort order, and ThumbnailLoaderCallbacks swaps each result into the adapter. onStart shows a
 * one-time help dialog while the app's firstNormal flag is set.
 */
package com.minenia.peacecamera;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

public class ThumbnailFragment extends Fragment {

    ThumbnailAdapter adapter;
    /**
     * Set in onAttach and read by the click and up-button listeners.
     */
    ThumbnailListener listener;
    private String bucketId;
    /**
     * Package-private so ThumbnailItemClickListener can send the bucket name with each tap.
     */
    String bucketName;
    /**
     * ThumbnailLoader maps 1 to oldest first, 2 to largest first, and any other value, including
     * the default 0, to newest first.
     */
    private int sortOrder;
    private CameraApp app;
    private GridView grid;
    private LoaderManager.LoaderCallbacks loaderCallbacks = new ThumbnailLoaderCallbacks(this);
    private View.OnClickListener upDirClickListener = new UpDirClickListener(this);

    /**
     * ThumbnailLoaderCallbacks reads "BUCKET_ID" and "ORDER" as literals, so these values must
     * stay the same.
     */
    private static final String KEY_BUCKET_ID= "BUCKET_ID";
    private static final String KEY_BUCKET_NAME = "BUCKET_NAME";
    private static final String KEY_ORDER = "ORDER";

    /**
     * @param page page number stored in the arguments
     * @param bucketId bucket whose images are shown
     * @param bucketName bucket name shown as the title
     * @return A new instance of this fragment.
     */
    public static ThumbnailFragment newInstance(int page, String bucketId, String bucketName) {
        Bundle args = new Bundle();
        args.putInt("PAGE", page);
        args.putString(KEY_BUCKET_ID, bucketId);
        args.putString(KEY_BUCKET_NAME, bucketName);
        ThumbnailFragment fragment = new ThumbnailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (ThumbnailListener) activity;
        app = (CameraApp) activity.getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Read here so bucketName is ready when onCreateView sets the title; either value is null
        // when missing.
        bucketId = args.getString(KEY_BUCKET_ID, null);
        bucketName = args.getString(KEY_BUCKET_NAME, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_thumbnail, container, false);

        grid = (GridView) v.findViewById(R.id.grid_view_open);
        grid.setOnItemClickListener(new ThumbnailItemClickListener(this));
        // Shown while the adapter has no rows; that includes a null bucket id, for which the
        // loader returns a null cursor.
        grid.setEmptyView(v.findViewById(R.id.empty_view_open));

        TextView dirName = (TextView) v.findViewById(R.id.txDirName);
        ImageButton upDir = (ImageButton) v.findViewById(R.id.ibtUpDir);

        dirName.setText(bucketName);
        upDir.setOnClickListener(upDirClickListener);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new ThumbnailAdapter(getActivity(), null, 0);
        grid.setAdapter(adapter);

        // A new bundle holding just the bucket id and sort order is given to the loader instead of
        // the fragment's arguments.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BUCKET_ID, bucketId);
        bundle.putInt(KEY_ORDER, sortOrder);

        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        LoaderManager man = getLoaderManager();
        // If loader 200 already exists it is reused, and this bundle is ignored.
        man.initLoader(200, bundle, loaderCallbacks);
    }

    @Override
    public void onStart() {
        super.onStart();
        if ( app.firstNormal ) {
            FragmentManager fm = getFragmentManager();
            // The tag check prevents a second help dialog when onStart runs again while the first
            // is still shown; clearFirstFlag is called in either case.
            if ( fm.findFragmentByTag("FIRST_NORMAL") == null) {
                MessageDialogFragment msg = MessageDialogFragment.newInstance(10,
                        getString(R.string.title_normal_folder),
                        getString(R.string.msg_first_gallery),
                        getString(R.string.menu_close),
                        null);
                msg.show(getFragmentManager(), "FIRST_NORMAL");
            }
            app.clearFirstFlag(IntentKeys.PREF_FIRST_NORMAL);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

}
