/*
 * Forwards a tap on a list row to the list's selection listener, passing the Integer stored as the
 * row view's tag.
 */
package com.minenia.peacecamera;

import android.view.View;

class AspectClickListener implements View.OnClickListener
{
	final AspectListView listView;
	AspectClickListener( AspectListView view )
	{
		listView = view;
	}
	@Override
	public void onClick(View view)
	{
		if ( listView.listener != null )
		{
			listView.listener.onIndexSelected((Integer)view.getTag());
		}
	}
}
