/*
 * Shows the files of one directory in a grid, with an overlay message when the gallery adapter
 * reports a count. The directory path comes from the newInstance arguments. The adapter is built
 * in onActivityCreated with the app's premium flag. Taps on files and on the premium button go to
 * the host activity through SecretFragmentListener. The app's mediaChanged flag is cleared when
 * the adapter is built, and again after the refresh in onResume.
 */
package com.minenia.peacecamera;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrofen.lib.base.DebugLog;

public class SecretFragment extends Fragment implements GalleryLimitListener
{
	SecretFragmentListener listener;
	GalleryAdapter adapter;
	private String dirPath;
	private CameraApp app;
	private GridView gridView;
	private Button premiumButton;
	private LinearLayout overView;
	public static SecretFragment newInstance( String dirPath )
	{
		Bundle args = new Bundle();
		args.putString("DIR_PATH", dirPath);
		SecretFragment frag = new SecretFragment();
		frag.setArguments(args);
		return frag;
	}
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The cast throws if the host activity does not implement SecretFragmentListener.
		listener = (SecretFragmentListener) activity;
		app = (CameraApp) activity.getApplication();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		dirPath = getArguments().getString("DIR_PATH",null);
		DebugLog.logObject( getClass().getSimpleName(), dirPath );
	}
	@SuppressWarnings("unused")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_secret,container,false);
		
		gridView = (GridView)view.findViewById(R.id.grid_view_secret);
		gridView.setOnItemClickListener(new FileClickListener(this));
		gridView.setEmptyView(view.findViewById(R.id.empty_view));
		overView = (LinearLayout)view.findViewById(R.id.over_view);
		// The overlay stays hidden until the adapter calls onFileCount.
		overView.setVisibility(View.GONE);
		premiumButton = (Button)view.findViewById(R.id.btnPremium);
		premiumButton.setOnClickListener(new PremiumClickListener(this));
		return view;
	}

	@SuppressWarnings("unused")
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		adapter = new GalleryAdapter(getActivity(),
				R.layout.layout_secret_item, dirPath, app.premium, this);
		gridView.setAdapter(adapter);
		// Clearing the flag here stops onResume from refreshing the adapter that was just built.
		app.mediaChanged = false;
		DebugLog.logObject( getClass().getSimpleName(), adapter.getCount());
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The tag check avoids stacking a second notice when one is still showing; the flag is
		// cleared whether or not a new notice was shown.
		if (app.showFirstPrivacy)
		{
			if ( getFragmentManager().findFragmentByTag("FIRST_PRIVACY") == null )
			{
				MessageDialogFragment.newInstance(
						11,
						getString(R.string.title_privacy_folder),
						getString(R.string.msg_first_privacy),
						getString(R.string.menu_close), null)
						.show(getFragmentManager(), "FIRST_PRIVACY");
			}
			app.clearFirstFlag( IntentKeys.PREF_FIRST_PRIVACY );
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The premium button is enabled only while billing is ready, and this is checked again on
		// every resume.
		if (app.billingReady)
		{
			premiumButton.setEnabled(true);
		}
		else
		{
			premiumButton.setEnabled(false);
		}
		// A set mediaChanged flag triggers one refresh of the grid, after which the flag is
		// cleared.
		if (app.mediaChanged)
		{
			adapter.notifyDataSetChanged();
			app.mediaChanged = false;
		}
	}

	@Override
	public void onFileCount(int count)
	{
		TextView msgView = (TextView)overView.findViewById(R.id.txtOverMsg);
		// The message is formatted with the count and IntentKeys.MAX_INDEX as its arguments.
		msgView.setText(getString(R.string.msg_free_to_premium,count,IntentKeys.MAX_INDEX));
		overView.setVisibility(View.VISIBLE);
	}
}
