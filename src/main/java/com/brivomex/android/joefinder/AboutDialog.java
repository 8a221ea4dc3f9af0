/*
 * Shows the about layout as a plain dialog; onCreate sets the content view and does nothing else.
 */
package com.brivomex.android.joefinder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.brivomex.android.joefinderfree.R;

public class AboutDialog extends Dialog
{
	public AboutDialog(Context context)
	{
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.about);
	}
}
