/*
 * Feeds the grid one cell per position, taking the name and the drawable resource id at the same
 * index of two parallel lists. getCount follows the names only, so a shorter image list makes
 * getView throw.
 */
package com.brivomex.android.joefinder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivomex.android.joefinderfree.R;

import java.util.ArrayList;

/**
 * One grid cell per name, with the drawable at the same index. The lists are GridActivity's own,
 * so getItem always answers from what the activity last filled in.
 */
public class GridviewAdapter extends BaseAdapter {

	private ArrayList<String> listName;
	/**
	 * Drawable resource ids, parallel to listName.
	 */
	private ArrayList<Integer> listImage;
	/**
	 * Used only for its layout inflater.
	 */
	private Activity activity;

	public GridviewAdapter(Activity activity, ArrayList<String> listName, ArrayList<Integer> listImage) {
		this.activity = activity;
		this.listName = listName;
		this.listImage = listImage;
	}

	@Override
	public int getCount() {
		return listName.size();
	}

	@Override
	public String getItem(int position) {
		return listName.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever the lists are refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused and only its text and picture are reset; attachToRoot is false
		// because the grid adds the cell itself.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.gridview_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.gridName)).setText(listName.get(position));
		((ImageView) convertView.findViewById(R.id.gridImage)).setImageResource(listImage.get(position));
		return convertView;
	}
}
