/*
 * Shows database records as a grid of names and drawable images, and lets the user narrow them by
 * year and status spinners or by a name search. masterDisplay holds the records currently shown,
 * and listName and listImage are rebuilt from it in the same order, so grid position i is record
 * i. The spinners, the search Handler and the two "Showing All" paths each replace masterDisplay
 * and then call updateGrid. Tapping a cell, or the card menu action, finishes this activity and
 * starts MainActivity with the chosen record's ID as a string extra; no ID is sent when the
 * placeholder cell is tapped.
 */
package com.brivomex.android.joefinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.brivomex.android.joefinderfree.R;

import java.util.ArrayList;
import java.util.List;

public class GridActivity extends Activity implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
	
	/**
	 * Extra key for a grid position, passed as a decimal string; onCreate reads it to choose where
	 * the grid scrolls.
	 */
	public final static String GOTO_POSITION = "com.joefinder.GOTO";
	/**
	 * Extra key under which the chosen record's ID is sent to MainActivity as a string.
	 */
	public final static String ID_SELECTED_FROM_GRID = "com.joefinder.ID_SEL";
	/**
	 * Name of the single placeholder cell that updateGrid adds when no record matches; the click
	 * paths compare against it so that they never index the empty masterDisplay.
	 */
	public final static String EMPTY_SET = "None Matching";
	
	public DatabaseHandler db;
	private ArrayList<String> listName;
	private ArrayList<Integer> listImage;
	private GridviewAdapter mAdapter;
	private GridView gridView;
	private ImageButton tButton;
	private Spinner year;
	private Spinner status;
	private boolean showSearch;
	private MenuItem searchMenu;
	/**
	 * Records currently shown; every filter, search or reset replaces it, and the grid is rebuilt
	 * from it.
	 */
	private List<JoeRecord>masterDisplay;
	/**
	 * Takes the search text from msg.obj, swaps masterDisplay for the name search results and
	 * hides the filter button. It sets showSearch so the next tap on the search action restores
	 * the full list instead of opening another dialog. searchMenu is assigned in
	 * onOptionsItemSelected before the dialog is shown, so it is set by the time a message
	 * arrives.
	 */
	private Handler searchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg)  {
			searchMenu.setIcon(R.drawable.ic_action_undo);
			masterDisplay.clear();
			masterDisplay = db.searchForName(String.valueOf(msg.obj));
			updateGrid(); 
			showSearch = true;
			tButton.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "Search Results Shown", Toast.LENGTH_SHORT).show();
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid);

		Intent intent = getIntent();
		String position_to_goto = intent.getStringExtra(GOTO_POSITION);

		if (position_to_goto == null) { position_to_goto = "0"; }				//default back to beginning

		listName = new ArrayList<String>();
		listImage = new ArrayList<Integer>();		

		db = new DatabaseHandler(this);
		this.masterDisplay = db.getAllContacts();

		prepareList();
		mAdapter = new GridviewAdapter(this, listName, listImage);

		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setAdapter(mAdapter);
		gridView.setFastScrollEnabled(true);

		// Puts the target two cells back from the start of the view, so it is not flush with the
		// top; for example "10" selects 8, while 0 to 2 select 0. A non-numeric extra makes
		// parseInt throw.
		if (Integer.parseInt(position_to_goto) > 2) {
			gridView.setSelection(Integer.parseInt(position_to_goto) - 2);
		}
		else {
			gridView.setSelection(0);
		}
		gridView.setOnItemClickListener(this);
		
		this.tButton = (ImageButton)findViewById(R.id.filterButton2);
		year = (Spinner)findViewById(R.id.spinner1_2);
		status = (Spinner)findViewById(R.id.spinner2_2);  
		
		year.setOnItemSelectedListener(this);
		status.setOnItemSelectedListener(this);
		// The spinners start hidden, which matches the state initialFillFilters sets.
		showingSpinners = false;
		initialFillFilters();
		
	}
	
	/**
	 * The year choices come from the database, while the four status labels are fixed. These
	 * labels must match the strings tested in convertUISelectToDatabaseSelect, or any status other
	 * than "All" falls back to STATUS_DEFAULT.
	 */
	public void initialFillFilters() {
		 
		year.setVisibility(View.GONE);
		status.setVisibility(View.GONE);
        List<String> yearList = db.getAllSpinnerYears();  
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yearList);  
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
        year.setAdapter(dataAdapter);  
        
        List<String> statusList = new ArrayList<String>();
        statusList.add("All"); statusList.add("Have It"); statusList.add("Want It"); statusList.add("Don't Care");
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, statusList);  
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
        status.setAdapter(dataAdapter1); 
		
		 }
	
	/**
	 * Used once in onCreate, before the first adapter exists. Unlike updateGrid, it adds no
	 * placeholder when masterDisplay is empty. getIdentifier yields 0 when no drawable has the
	 * record's picture name.
	 */
	public void prepareList() {
				
		this.listName.clear();
		this.listImage.clear();
		for (JoeRecord cn : this.masterDisplay) {
			listName.add(cn._name);
			listImage.add(getResources().getIdentifier(cn._picture, "drawable", getPackageName()));
		}
	}
	
	boolean showingSpinners;		
	/**
	 * Toggles the filter panel. Hiding it drops every filter, reloads all records and tries to
	 * keep the place. Showing it resets both spinners to their first entry.
	 */
	public void tClick2(View view) {
		if (showingSpinners) {
			showingSpinners = false;
			year.setVisibility(View.GONE);
			status.setVisibility(View.GONE);		
			tButton.setImageResource(R.drawable.iemptyfilter);
			Toast.makeText(getApplicationContext(), "Showing All", Toast.LENGTH_SHORT).show();

			// y is the ID of the record at the last visible cell, and it is then used as a grid
			// position. For example, ID 20 gives setSelection(14), and IDs up to 6 go to the top.
			// The isEmpty check avoids get on an empty list, which is the case while the
			// placeholder is shown.
			int y = masterDisplay.isEmpty() ? 0 : masterDisplay.get(gridView.getLastVisiblePosition()).getID();  	//put record at top of screen
			masterDisplay.clear();
			this.masterDisplay = db.getAllContacts();
			updateGrid();
			if (y > 6) {
				gridView.setSelection(y - 6);	
			}
			else {
				gridView.setSelection(0);
			}
		}
		else {
			showingSpinners = true;
			year.setVisibility(View.VISIBLE);
			status.setVisibility(View.VISIBLE);		
			tButton.setImageResource(R.drawable.ifilledfilter);
			year.setSelection(0); status.setSelection(0);
		}		
	}	
	 
	
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.grid, menu);
	    	
	        return super.onCreateOptionsMenu(menu);
	    }
	  
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    
		 // Opens MainActivity at the last visible record. x indexes both the adapter and
		 // masterDisplay, which line up because the grid is built in masterDisplay order.
		 if (item.getItemId() == R.id.action_card) {
			 int x = gridView.getLastVisiblePosition(); 
			 this.finish();
			 Intent intent = new Intent(this, MainActivity.class);
			 if (!mAdapter.getItem(x).equals(GridActivity.EMPTY_SET)) {
				intent.putExtra(ID_SELECTED_FROM_GRID,Integer.toString(masterDisplay.get(x).getID())); 
			 }
			 startActivity(intent); 
		 }
		 else if (item.getItemId() == R.id.action_search) {
			this.searchMenu = item;
			// On the first tap, the dialog opens and the filters close, so search and filter never
			// combine; the results come back through searchHandler. On the second tap, the full
			// list is restored and the filter button is shown again.
			if (!showSearch) {
				SearchDialog sg = new SearchDialog();
				sg.searchHandler = searchHandler;
				sg.show(getFragmentManager(), "Search");
				year.setVisibility(View.GONE); status.setVisibility(View.GONE); tButton.setImageResource(R.drawable.iemptyfilter);
				showingSpinners = false;
			}
			else {
				showSearch = false;
				item.setIcon(R.drawable.ic_action_search);
				Toast.makeText(getApplicationContext(), "Showing All", Toast.LENGTH_SHORT).show();
				masterDisplay.clear();
				this.masterDisplay = db.getAllContacts();
				updateGrid();	
				tButton.setVisibility(View.VISIBLE);
			}
		 }
		 else {
		    return super.onOptionsItemSelected(item);
		 }
	    return true;
	  }
		
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// Both spinners share this listener and read each other's current value, so the year and
		// status filters always combine. For example, year "1985" with "Want It" queries
		// STATUS_WANT for that year. Status "All" is passed through as "All" rather than
		// converted, because the conversion would map it to STATUS_DEFAULT. The toast appears only
		// when some filter is active.
		if ((parent.getId() == R.id.spinner1_2) || (parent.getId() == R.id.spinner2_2)) { 
			String dbSel; String statusSel = status.getSelectedItem().toString();  String yearSel = year.getSelectedItem().toString();  
			if ((!statusSel.equals("All")) || (!yearSel.equals("All"))) {
				Toast.makeText(getApplicationContext(), "Filter - Year: " + yearSel + ", Selection: " + statusSel, Toast.LENGTH_SHORT).show();
			} 
			masterDisplay.clear();				
			if (statusSel.equals("All")) { dbSel = "All"; } else { dbSel = convertUISelectToDatabaseSelect(statusSel); }   
			this.masterDisplay = db.getStatusYearContacts(dbSel, yearSel);
			updateGrid();	
		}
	}
	
	
	/**
	 * Rebuilds the parallel name and image lists from masterDisplay. When nothing matches, it
	 * shows one EMPTY_SET cell with the "inull" drawable. Each call installs a new adapter on the
	 * grid.
	 */
	public void updateGrid() {
		this.listName.clear();
		this.listImage.clear();
		for (JoeRecord cn : masterDisplay) {
			listName.add(cn._name);
			listImage.add(getResources().getIdentifier(cn._picture, "drawable", getPackageName()));
		}	
		if (masterDisplay.isEmpty()) {
			listName.add(EMPTY_SET);
			listImage.add(getResources().getIdentifier("inull", "drawable", getPackageName()));
		}

		GridviewAdapter mNewAdapter = new GridviewAdapter(this, listName, listImage);
		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setAdapter(mNewAdapter);      
	}
	
	
	/**
	 * Maps a status label to its DatabaseHandler constant; any unrecognised label gives
	 * STATUS_DEFAULT. It matches JoeUtils.convertUISelectToDatabaseSelect.
	 */
	public String convertUISelectToDatabaseSelect(String UISelString) {
		String dbsel1 = DatabaseHandler.STATUS_DEFAULT;
		if (UISelString.equals("Have It")) { dbsel1 = DatabaseHandler.STATUS_HAVE; }
		else 
		if (UISelString.equals("Want It")) { dbsel1 = DatabaseHandler.STATUS_WANT; }
		else  
		if (UISelString.equals("Don't Care")) { dbsel1 = DatabaseHandler.STATUS_DONT_WANT; }
		return dbsel1;		
	}


	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * The tapped position indexes masterDisplay directly. When the placeholder is tapped,
	 * MainActivity starts without an ID extra.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent;
		this.finish();
		intent = new Intent(this, MainActivity.class);
		if (!mAdapter.getItem(position).equals(GridActivity.EMPTY_SET)) {
			intent.putExtra(ID_SELECTED_FROM_GRID,Integer.toString(masterDisplay.get(position).getID())); 
		}
		startActivity(intent);
	}
	
}
