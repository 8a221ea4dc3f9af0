/*
 * Asks before leaving the app for a web address: Yes starts an ACTION_VIEW intent for the static
 * _URL, and No just closes.
 */
package com.brivomex.android.joefinder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Asks before a record's address is opened in the browser. MainActivity.LaunchBrowser sets _URL
 * just before showing it.
 */
public class LinkDialog extends DialogFragment
{
	/**
	 * Static, so it must be set before the dialog is built; both the message and the Yes button
	 * read it.
	 */
	public static String _URL;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Open " + _URL + " in your browser?")
               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   // Reads _URL when tapped, not when the message was built.
                	   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_URL)));
                   }
               })
               .setNegativeButton("No", new DialogInterface.OnClickListener() {
                   // Left empty because AlertDialog buttons close the dialog on their own.
                   public void onClick(DialogInterface dialog, int id) {
                       // User chose not to leave the app
                   }
               });
		return builder.create();
	}
}
