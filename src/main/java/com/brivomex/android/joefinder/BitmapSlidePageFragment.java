/*
 * Shows one record from MainActivity.masterDisplay as a swipeable page and lets the user change
 * its collection status and personal notes. newInstance puts the page index in the arguments,
 * onCreate reads it back, and onCreateView binds the views, fetches the record and its drawable
 * id, hides the editing controls and calls drawUI. haveWantClick switches the page into edit mode,
 * and confirmClick writes the spinner and notes into the record, passes it to the host activity
 * and redraws the page. The host activity must implement OnJoeUpdatedListener and OnOutsideLink,
 * which onAttach checks.
 */
package com.brivomex.android.joefinder;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivomex.android.joefinderfree.R;

public class BitmapSlidePageFragment extends Fragment implements View.OnClickListener {
    /**
     * Key for the page index in the arguments bundle, shared by newInstance and onCreate.
     */
    private static final String PAGE_NUMBER_EXTRA = "resId";
    /**
     * Index into MainActivity.masterDisplay for the record this page shows.
     */
    private int pageNumber;
    
    private static View thisView;
    /**
     * The record on display; confirmClick changes this same object, and getJoe returns it.
     */
    private JoeRecord tempJoeRec;
    private ImageView joePicture;
    private TextView joeName;
    private TextView joeYear;
    private TextView joeNotes;
    private TextView yourNotes;
    private TextView collectionText;
    private ImageView collectionIcon;
    /**
     * Drawable id found from the record's picture name, set once in onCreateView and reused by
     * every drawUI call.
     */
    private int resID;
    private View saveView;
    private Button hdButton;
    private Button confirmButton;
    private Spinner hdSpinner;
    private ImageButton threeDButton;
    private EditText yourNotesInput;
    
    private OnJoeUpdatedListener joeListener;
    private OnOutsideLink linkListen;
    
    /**
     * The index goes into the arguments rather than a field, so onCreate can read it back, also
     * when the system recreates the fragment.
     */
    public static BitmapSlidePageFragment newInstance(int pageNumber) {
        MainActivity.showLog("BitmapSlidePageFragment newInstance");
    	final BitmapSlidePageFragment fragment = new BitmapSlidePageFragment();
        final Bundle args = new Bundle();
        args.putInt(PAGE_NUMBER_EXTRA, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to -1 when the fragment was created without an arguments bundle.
        pageNumber = getArguments() != null ? getArguments().getInt(PAGE_NUMBER_EXTRA) : -1;
        MainActivity.showLog("BitmapSlidePageFragment onCreate(), pageNumber = " + pageNumber);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	//Inflate the layout
    	MainActivity.showLog("BitmapSlidePageFragment onCreateView");
    	ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bitmap_slide_page,
                container, false);
        //Pull out the views we need to modify
        joeName = (TextView) rootView.findViewById(R.id.name);
        joeYear = (TextView) rootView.findViewById(R.id.year);
        joeNotes = (TextView) rootView.findViewById(R.id.notes);
        yourNotes = (TextView) rootView.findViewById(R.id.yournotesview);
        joePicture =  (ImageView) rootView.findViewById(R.id.imageView1);
        joePicture.setOnClickListener(this);
        
        // tempJoeRec and resID must be set before drawUI at the end of this method, because drawUI
        // reads both.
        tempJoeRec = MainActivity.masterDisplay.get(pageNumber);
        // getIdentifier searches the drawable resources of this package by name and returns 0 when
        // no resource matches.
        resID = getResources().getIdentifier(MainActivity.masterDisplay.get(pageNumber)._picture , "drawable",
                rootView.getContext().getPackageName());
        hdButton = (Button) rootView.findViewById(R.id.button3);
        hdButton.setOnClickListener(this);
        hdSpinner = (Spinner) rootView.findViewById(R.id.hdSpinner);
        // The spinner, confirm button and notes editor start hidden; haveWantClick shows them.
        hdSpinner.setVisibility(View.GONE);
        confirmButton = (Button) rootView.findViewById(R.id.button4);
        confirmButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(this);
        yourNotesInput = (EditText) rootView.findViewById(R.id.yournotes);
        yourNotesInput.setVisibility(View.GONE);
        collectionText = (TextView) rootView.findViewById(R.id.collectionFlagText);
        collectionIcon = (ImageView) rootView.findViewById(R.id.collectionFlagIcon);
        threeDButton = (ImageButton) rootView.findViewById(R.id.threedbutton);
        threeDButton.setVisibility(View.GONE);
        drawUI();
        return rootView;
    }

	@Override
    public void onDestroy() {
    	MainActivity.showLog(pageNumber + " | onDestroy()");
        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();
    }
	
	@Override
    public void onDestroyView() {
       super.onDestroyView();
       unbindDrawables(getView());    
    }
	/**
	 * Walks the view tree depth first, removing each background drawable's callback so the
	 * drawable no longer refers back to its view.
	 */
	private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            // Children are removed only after the recursion has visited them; ViewGroups that
            // refuse removeAllViews are left as they are.
            try {
                ((ViewGroup) view).removeAllViews();
            } catch (UnsupportedOperationException ex) {
                // AdapterViews, ListViews and potentially other ViewGroups don't
                // support the removeAllViews operation
            }
        }
    }

    @Override
    public void onClick(View v) {
    	// One listener serves the have/want button, the confirm button and the picture, told apart
    	// by view id.
    	if(v.getId() == R.id.button3) {
    		haveWantClick();
    	} else if(v.getId() == R.id.button4){
    		confirmClick();
    	} else if(v.getId() == R.id.imageView1) {
    		// A picture tap opens the record's URL through the host activity, only when the URL is
    		// neither null nor empty.
    		if(tempJoeRec._URL != null && !tempJoeRec._URL.isEmpty() && !tempJoeRec._URL.equals("")) linkListen.LaunchBrowser(tempJoeRec._URL);
    	}
    }
    
    //This method populates the UI with the current JoeRecord's data.
    public void drawUI() {
    	// Stays "DEFAULT" when the status is none of the three known codes, so the flag views keep
    	// whatever visibility they had.
    	String want_have_dont = "DEFAULT";
    	joeName.setText(tempJoeRec._name);
    	joeYear.setText(tempJoeRec._year);
    	joeNotes.setText(tempJoeRec._notes);
    	yourNotes.setText(tempJoeRec._yournotes);
    	joePicture.setImageResource(resID);
    	
    	//Logic to determine if the Want it/Have it flag appears
    	if(tempJoeRec._collectionstatus.equals(DatabaseHandler.STATUS_DEFAULT)) {
    		collectionIcon.setVisibility(View.GONE);
    		collectionText.setVisibility(View.GONE);
    	} else {
    		// Example: status "H" sets the label "Have It" and badge code 2, which gives green
    		// text and the done icon.
    		if(tempJoeRec._collectionstatus.equals(DatabaseHandler.STATUS_DONT_WANT)) {
        		want_have_dont = "Don't Care";
        		Want_Have_Dont_Badge_Display(3);
        	} else if(tempJoeRec._collectionstatus.equals(DatabaseHandler.STATUS_HAVE)) {
        		want_have_dont = "Have It";
        		Want_Have_Dont_Badge_Display(2);
        	} else if(tempJoeRec._collectionstatus.equals(DatabaseHandler.STATUS_WANT)) {
        		want_have_dont = "Want It";
        		Want_Have_Dont_Badge_Display(1);
        	}
    		
        	if(!want_have_dont.equals("DEFAULT")){
        		collectionIcon.setVisibility(View.VISIBLE);
        		collectionText.setVisibility(View.VISIBLE);
        	}
    	}
    	
    	// The have/want button is hidden for records whose name is JoeUtils.NULL_TEXT, so their
    	// status can't be edited.
    	if(tempJoeRec._name.equals(JoeUtils.NULL_TEXT)) hdButton.setVisibility(View.GONE);
    	
    }
    
    /**
     * Codes 1 to 3 stand for want, have and don't want; any other value leaves the badge
     * unchanged.
     */
    public void Want_Have_Dont_Badge_Display(int want_have_dont) {
    	switch(want_have_dont) {
    		case 1:
    			//Set collection Status Display for want it
    			collectionText.setBackgroundResource(android.R.color.holo_red_dark);
				collectionText.setTextColor(Color.WHITE);
				collectionText.setText(" Want It");
				collectionIcon.setImageResource(R.drawable.iexplosionw);
				collectionIcon.setBackgroundColor(0xFFCC0000);
    			break;
    		case 2:
    			//Set collection Status Display for have it
    			collectionText.setBackgroundResource(android.R.color.holo_green_dark);
				collectionText.setTextColor(Color.WHITE);
				collectionText.setText(" Have It");
				collectionIcon.setImageResource(R.drawable.ic_action_done);
				collectionIcon.setBackgroundColor(0xFF669900);
    			break;
    		// Don't want reuses the done icon, shown on a black background.
    		case 3:
    			//Set collection Status Display for dont have
    			collectionText.setBackgroundResource(android.R.color.black);
				collectionText.setTextColor(Color.WHITE);
				collectionText.setText(" Don't Want");
				collectionIcon.setImageResource(R.drawable.ic_action_done);
				collectionIcon.setBackgroundColor(0xFF000000);
    			break;
    	}
    }
    
    /**
     * newJoeRec is the same object as tempJoeRec, so the displayed record has already changed by
     * the time the listener gets it.
     */
    public void confirmClick() {
    	
    	JoeRecord newJoeRec = tempJoeRec;
    	// The spinner's display text is turned into a stored status code by
    	// JoeUtils.convertUISelectToDatabaseSelect.
    	newJoeRec._collectionstatus = JoeUtils.convertUISelectToDatabaseSelect(hdSpinner.getSelectedItem().toString());
    	newJoeRec._yournotes = yourNotesInput.getText().toString();
    	// The host activity is notified before the controls return to display mode, and drawUI
    	// then redraws the page from the updated record.
    	joeListener.onJoeUpdated(newJoeRec);
    	yourNotesInput.setVisibility(View.GONE);
    	yourNotes.setVisibility(View.VISIBLE);
    	confirmButton.setVisibility(View.GONE);
    	hdButton.setVisibility(View.VISIBLE);
    	hdSpinner.setVisibility(View.GONE);
    	drawUI();
    	
    }
    
    public void haveWantClick() {
    	// Acts only while the have/want button is visible, so a second tap while editing does
    	// nothing.
    	if(hdButton.getVisibility() == View.VISIBLE) {
    		hdButton.setVisibility(View.GONE);
        	hdSpinner.setVisibility(View.VISIBLE);
        	confirmButton.setVisibility(View.VISIBLE);
        	collectionIcon.setVisibility(View.GONE);
        	collectionText.setVisibility(View.GONE);
        	yourNotesInput.setVisibility(View.VISIBLE);
        	// The editor starts with the notes currently shown, so confirming without typing keeps
        	// them.
        	yourNotesInput.setText(yourNotes.getText());
        	yourNotes.setVisibility(View.GONE);
    	}
    }
    
    public void threedclick(View v) {
    	
    }
    
    //Implemented by the host activity to receive records updated in this fragment.
    public interface OnJoeUpdatedListener {
    	public void onJoeUpdated(JoeRecord newJoeRec);
    }
    
    public interface OnOutsideLink {
    	public void LaunchBrowser(String url);
    }
    
    /**
     * The same activity is cast to both listener types, and a failure of either cast is rethrown
     * as a ClassCastException naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	joeListener = (OnJoeUpdatedListener) activity;
        	linkListen = (OnOutsideLink) activity;
        } catch(ClassCastException e) {
        	throw new ClassCastException(activity.toString() + " must implement OnJoeUpdatedListener");
        }
    }
    
    /**
     * Returns the record this page shows, including any edits confirmClick has made to it.
     */
    public JoeRecord getJoe() {
    	return tempJoeRec;
    }
}
