/*
 * Shows a text prompt, and on Search posts the typed text to the Handler the caller put in
 * searchHandler before showing the dialog. MainActivity's handler then runs the query; Cancel only
 * closes the dialog.
 */
package com.brivomex.android.joefinder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.brivomex.android.joefinderfree.R;

public class SearchDialog extends DialogFragment
{
	/**
	 * Must be set before the dialog is shown, because updateHandler sends to it directly.
	 */
	public Handler searchHandler;
	public String searchForThis;

	public void updateHandler()
	{
		// obj carries the query; arg1 is set to 1, but MainActivity's handler reads only obj.
		Message data = new Message();
		data.arg1 = 1;
		data.obj = searchForThis;
		searchHandler.sendMessage(data);
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View promptsView = inflater.inflate(R.layout.searchdialog, null);
		
		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.searchname);

		builder.setView(promptsView);
    		
		builder.setMessage("Search in names and notes:")
               .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   // The field is read only when Search is pressed; an empty field still sends
                	   // an empty query.
                	   searchForThis = userInput.getText().toString();
                	   updateHandler();
                   }
               })
               .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       // User cancelled the dialog
                   }
               });
        // Create the AlertDialog object and return it
        return builder.create();
    }

}
