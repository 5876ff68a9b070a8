/*
 * Lists share-target activities with their label and icon, moving up to three preferred targets to
 * the top. The constructor matches each entry's package and class name against pref. It reorders
 * the list in place, so the caller's own list is changed. getView, getItem and getCount all read
 * the same list.
 */
package com.minenia.peacecamera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class ShareTargetAdapter extends ArrayAdapter
{
	private LayoutInflater inflater;
	private ResolveInfo current;
	private List items;
	private PackageManager packageManager;
	/**
	 * Holds the position in the original list of the entry matching pref[j], or -1 when nothing
	 * matched.
	 */
	private int[] preferredIndices = {-1,-1,-1};
	private ResolveInfo[] preferred = new ResolveInfo[3];
	
	@Override
	public Object getItem(int index)
	{
		return getItemAt(index);
	}
	
	public ShareTargetAdapter(Context context, List items, String[] pref )
	{
		super(context, 0, items);

		packageManager = context.getPackageManager();

		this.items = items;
		if ( this.items != null )
		{
			int count = this.items.size();
			for (int i = 0; i < count; i++)
			{
				// The component string is the package name, the platform file separator, then the
				// activity class name.
				String component = ((ResolveInfo)this.items.get(i)).activityInfo.packageName
						+File.separator+((ResolveInfo)this.items.get(i)).activityInfo.name;
				for ( int j = 0; j < 3; j++ )
				{
					// Each entry fills at most one preference slot, and each slot keeps only its
					// first match; pref must have at least three elements.
					if ( pref[j]!=null && preferredIndices[j] == -1
							&& pref[j].equals(component) )
					{
						preferredIndices[j] = i;
						break;
					}
				}
			}
			// Move the preferred entries to the top, adjusting indices for earlier moves
			if ( preferredIndices[2]>=0 )
			{
				preferred[2] = ((ResolveInfo)items.get(preferredIndices[2]));
				this.items.remove(preferredIndices[2]);
				this.items.add(0,preferred[2]);
			}
			if ( preferredIndices[1]>=0 )
			{
				int index = preferredIndices[1];
				// Every move to the front shifts earlier entries down by one. For example, with
				// indices {5,1,3}: after entry 3 moves up, entry 1 sits at 2, and entry 5 stays at
				// 5. The final order is 5, 1, 3, then the rest.
				if ( preferredIndices[1]<preferredIndices[2] )
				{
					index++;
				}
				preferred[1] = ((ResolveInfo)items.get(index));
				this.items.remove(index);
				this.items.add(0,preferred[1]);
			}
			if ( preferredIndices[0]>=0 )
			{
				int index = preferredIndices[0];
				if ( preferredIndices[0]<preferredIndices[2] )
				{
					index++;
				}
				if ( preferredIndices[0]<preferredIndices[1] )
				{
					index++;
				}
				preferred[0] = ((ResolveInfo)items.get(index));
				this.items.remove(index);
				this.items.add(0,preferred[0]);
			}
		}
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ListItemHolder holder;
		// Rows are recycled through a holder stored as the view tag, so findViewById runs only for
		// new rows.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.layout_share_item, parent,
					false);
			holder = new ListItemHolder();
			holder.title = (TextView) convertView.findViewById(R.id.txtAppName);
			holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ListItemHolder) convertView.getTag();
		}
		// 代入
		current = getItemAt(position);
		holder.title.setText(current.loadLabel(packageManager).toString());
		holder.icon.setImageDrawable(current.loadIcon(packageManager));
		return convertView;
	}
	public ResolveInfo getItemAt(int position)
	{
		// A null list gives null items and, through getCount, zero rows.
		return items==null?null:(ResolveInfo)items.get(position);
	}
	@Override
	public int getCount()
	{
		return items==null?0:items.size();
	}
}
