/*
 * Shows the records in the static masterDisplay list one per page in a ViewPager, with arrow
 * buttons, year and status filter spinners, a name search and ad banners. onCreate fills
 * masterDisplay from db.getAllContacts, and the search handler, the spinner listener, the filter
 * toggle's reload and the search undo each replace the list. After replacing it they call
 * notifyDataSetChanged, move to a page and call setArrows, so the pager and the arrows match the
 * new list. BitmapPagerAdapter reads masterDisplay for its page count and for where existing pages
 * now belong. onCreate starts a license check before setUpAds, and each page change counts toward
 * showing a SuperAd dialog.
 */
package com.brivomex.android.joefinder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.brivomex.android.joefinderfree.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own two spinners, and takes record edits and link requests from
 * BitmapSlidePageFragment through the two listener interfaces.
 */
public class MainActivity extends FragmentActivity implements BitmapSlidePageFragment.OnJoeUpdatedListener, BitmapSlidePageFragment.OnOutsideLink, AdapterView.OnItemSelectedListener
{

	/**
	 * Passed together with SALT to the LicenseChecker built in onCreate.
	 */
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

	// arbitrary. You can use any 20 bytes. Just don't lose them!
	private static final byte [] SALT = new byte []{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};


	// CLASS VARIABLES
	
	public static List<JoeRecord> masterDisplay;	// static, even though we shouldn't be using it as such
	
	// DEBUG VARIABLES
	public static boolean enableLogging = true;

	
	// PRIVATE MEMBER VARIABLES
	
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private ImageButton left;
	private ImageButton right;
	private ImageButton tButton;
	private Spinner filterYear;
	private Spinner filterStatus;
	private MenuItem searchMenu;
	private DatabaseHandler db;
	/**
	 * showFilter true means the spinners are hidden and the next filter-button tap shows them;
	 * showSearch true means search results are shown and the search menu item acts as undo.
	 */
	private boolean showFilter;
	private boolean showSearch;
	private AdView adView;
	
	// variabilia regarding ad counts
	private int mSpinnerCount = 0;
	/**
	 * Counts onItemSelected calls swallowed so far; filtering starts only once this reaches
	 * mSpinnerCount.
	 */
	private int mSpinnerInitializedCount = 0;	
	/**
	 * superAdActivityCount counts page changes since the last SuperAd; superAdTarget is the
	 * threshold, which setUpAds sets to 20 for the free build and 55 otherwise.
	 */
	private int superAdActivityCount = 0;
	private int superAdTarget = 20;
	/**
	 * Index of the SuperAd image shown last; superAdDisplay advances it before each show.
	 */
	private int current_superad = 0;

	
	// Free versus Paid Variables
	
	public boolean freeApp = true;

	// License checker variables
	
    boolean licensed;
    boolean checkingLicense;
    boolean didCheck;
	private LicenseCheckerCallback mLicenseCheckerCallback;
	private LicenseChecker mChecker;
	
    private Handler mHandler;

    
	/**
	 * Gets the query text from SearchDialog in msg.obj, replaces masterDisplay with
	 * db.searchForName results and hides the filter button while those results are shown.
	 */
	private Handler searchHandler = new Handler()
	{
		@Override
		public void handleMessage(Message inputArg)
		{
			// turn search icon into undo icon
			searchMenu.setIcon(R.drawable.ic_action_undo);
			
			CharSequence text = "Search Results Shown";
			String inputString = String.valueOf(inputArg.obj);
			
			masterDisplay.clear();
			masterDisplay = db.searchForName(inputString);
			// An empty result is padded with JoeUtils.nullJoe, so the pager still has a page 0 for
			// setCurrentItem, setArrows and currentJoeID to use.
			if (masterDisplay.isEmpty())
				masterDisplay.add(JoeUtils.nullJoe);
			showSearch = true;
			tButton.setVisibility(ImageButton.GONE);

			// ViewPager expects notifyDataSetChanged after its adapter's data changes and before
			// it is moved again, so this comes before setCurrentItem.
			mPagerAdapter.notifyDataSetChanged();
			mPager.invalidate();
			mPager.setCurrentItem(0);
			setArrows(0);
			Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
			toast.show();
		}
	};

	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	showLog("MainActivity onCreate()");
        super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

        Intent intent = getIntent();
		// A record id as a string when opened from GridActivity; null when the activity is started
		// another way.
		String id_to_display = intent.getStringExtra(GridActivity.ID_SELECTED_FROM_GRID);
		
		left = (ImageButton)findViewById(R.id.button1);
		right = (ImageButton)findViewById(R.id.button2);
		tButton = (ImageButton)findViewById(R.id.filterButton);
		filterYear = (Spinner)findViewById(R.id.spinner1);
		filterStatus = (Spinner)findViewById(R.id.spinner2);
	     
		// create event listener for spinners
		filterStatus.setOnItemSelectedListener(this);
	    filterYear.setOnItemSelectedListener(this);

		showSearch = false;
		
		// Database
		
		db = new DatabaseHandler(this);
		// A failure here is only printed, and the getAllContacts call below still runs.
		try
		{
			db.createDataBase();
		}	catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// master display is preloaded with all joes
        // only updated when toggle clicked (effectively refresh button)
		// use for grid/zoom view
        
		masterDisplay = db.getAllContacts();
		showFilter = true;
        
		initialFillFilters();

        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new BitmapPagerAdapter(getSupportFragmentManager());
        
        mPager.setAdapter(mPagerAdapter);
        mPager.setOffscreenPageLimit(3);	// keeps this many BitmapSlidePageFragments active in memory
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state)	{}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageSelected(int position)
			{
				// Every page change, whether swiped or made by the arrow buttons, counts toward
				// the SuperAd threshold before the arrows are redrawn.
				superAdDisplay();
				setArrows(position);
			}
		});

        // if coming from grid view, then go to the joe requested
        if (id_to_display != null)
        {
        	// The id is used as a page index minus one, so id 5 selects page 4; an id below 1
        	// leaves the pager on page 0 and setArrows is not called.
        	if (Integer.parseInt(id_to_display) >= 1)
        		mPager.setCurrentItem((Integer.parseInt(id_to_display)-1));
        }
        else
        {
        	setArrows(0);
        }
        
        // Two, one per spinner, so the initial selection callbacks the spinners fire are swallowed
        // in onItemSelected instead of replacing the list.
        mSpinnerCount = 2; // to force it
        // The licence answer decides freeApp before the ads are set up
        mLicenseCheckerCallback = new MyLicenseCheckerCallback();
        mChecker = new LicenseChecker(this, SALT, BASE64_PUBLIC_KEY);
        doCheck();
        // Set up ad banners
        setUpAds();
    }
    
    /**
     * With the free target of 20, the count reaches 21 on the 21st page change, a SuperAd is
     * shown, and the count goes back to 0.
     */
    public void superAdDisplay()
    {
		// increment activity and if over limit, run super ad
		superAdActivityCount += 1;
		if (superAdActivityCount > superAdTarget)
		{
			SuperAd s = new SuperAd(this);
			s.setTitle("Like the app?");
			
			current_superad = current_superad + 1;
			// The index runs 1 to MAX_SUPERADS and then wraps to 0, so with 8 ads the order is 1,
			// 2, …, 8, 0, 1, …
			if (current_superad > SuperAd.MAX_SUPERADS)
				current_superad = 0;
			s.setAd(current_superad);
			
			s.show();
			superAdActivityCount = 0;
		}
    }
	public static void showLog(String log)
	{
	}
	
	public static void logHeap() {
		// Dividing by 1048576 (1024 × 1024) turns bytes into megabytes, so 3145728 bytes is
		// printed as 3.00.
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1048576));
		Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
		Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		
		MainActivity.showLog("debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
		MainActivity.showLog("debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+"MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) +"MB free)");
	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu)
    {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
    
    /**
     * Reads freeApp. The free build loads a banner and keeps a SuperAd every 20 page changes;
     * otherwise the banner is hidden, the target rises to 55 and "Licensed" is stored in the
     * default preferences.
     */
    void setUpAds()
    {
    	adView = (AdView)this.findViewById(R.id.adView);
    	
    	if (freeApp)
    	{
    		// Test devices are added so that the emulator and the listed device get test ads.
    		AdRequest adRequest = new AdRequest.Builder()
    			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)		// For testing
    			.addTestDevice("YOUR_TEST_DEVICE_ID").build();	// For real devices
    	
    		adView.loadAd(adRequest);
        	superAdTarget = 20;
    	}
    	else
    	{
    		adView.setVisibility(View.GONE);
    		superAdTarget = 55;
    		
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    		
    		// The value is written only when the key is missing, since getString then returns the
    		// "" default; an existing value is kept.
    		if(prefs.getString("Licensed", "").equals(""))
    		{
    			SharedPreferences.Editor editPrefs = prefs.edit();
    			editPrefs.putString("Licensed", "YES");
    			editPrefs.commit();
    		}
    	}
    }
	
    // From the BitmapSlidePageFragment
    public void onJoeUpdated(JoeRecord in)
    {
        // Saves an edit made in a page fragment; masterDisplay is not reloaded here.
        db.updateContact(in);
    }

    // Next two just handle end of paging functionality
	public void leftClick(View view)
	{
		// Moving the pager fires onPageSelected, which redraws the arrows and counts toward a
		// SuperAd; on page 0 the pager stays put.
		int c = mPager.getCurrentItem();
		
		if(c > 0)
			c--;
		else
			c = 0;
		
		mPager.setCurrentItem(c);

	}

	public void rightClick(View view)
	{
		int c = mPager.getCurrentItem();
		
		// Clamped to the last index, so with 10 records a tap on page 9 stays on page 9.
		c++;
		if (c > masterDisplay.size()-1)
			c = masterDisplay.size()-1;
		
		mPager.setCurrentItem(c);

	}
	
	public void threedclick(View view)
	{
	}
	
	// Enable and disable filter views
	public void toggleClick(View view)
	{
		// The first tap sets both spinners to index 0 and shows them. The next tap reloads the
		// full list, returns to the record that was showing and hides the spinners again.
		if (showFilter == true)
		{
			// set defaults
			filterYear.setSelection(0);
			filterStatus.setSelection(0);
			
			filterYear.setVisibility(Spinner.VISIBLE);
			filterStatus.setVisibility(Spinner.VISIBLE);
			tButton.setImageResource(R.drawable.ifilledfilter);
			showFilter = false;
		}
		else
		{
			Context context = getApplicationContext();
			CharSequence text = "Showing All";
			
			// refresh list
			
			int c = currentJoeID();
	    	// The id of the visible record is read just above, before the list is replaced, then
	    	// used as id minus one in the full list; the padding record gives 0, which means page
	    	// -1.
	    	masterDisplay.clear();
	    	masterDisplay = db.getAllContacts();
			
			mPagerAdapter.notifyDataSetChanged();
			mPager.invalidate();
			mPager.setCurrentItem((c-1));
			
			setArrows(mPager.getCurrentItem());
			filterYear.setVisibility(Spinner.GONE);
			filterStatus.setVisibility(Spinner.GONE);
			tButton.setImageResource(R.drawable.iemptyfilter);
			showFilter = true;
			
			Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	/**
	 * The spinners start hidden. The year choices come from the database, and the status choices
	 * are fixed labels that onItemSelected compares with "All" and maps through
	 * JoeUtils.convertUISelectToDatabaseSelect.
	 */
	public void initialFillFilters()
	{
		filterYear.setVisibility(Spinner.GONE);
		filterStatus.setVisibility(Spinner.GONE);


			
		List<String> yearList = db.getAllSpinnerYears();
		
		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item, yearList);
		
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attach data adapter to spinner
		filterYear.setAdapter(dataAdapter1);
			
		List<String> statusList = new ArrayList<String>();
		statusList.add("All");
		statusList.add("Have It");
		statusList.add("Want It");
		statusList.add("Don't Care");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item, statusList);
		
		dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attach data adapter to spinner
		filterStatus.setAdapter(dataAdapter2);
		

	}
	
	/**
	 * At either end the arrow image is swapped for a blank one rather than hiding the button, so
	 * taps still reach leftClick and rightClick, which clamp.
	 */
	void setArrows(int i)
	{
		boolean left_visible = true;
		boolean right_visible = true;
		
		if (i == 0)
			left_visible = false;
		
		// With a single record, 0 is also size − 1, so both arrows go blank.
		if (i == masterDisplay.size()-1)
			right_visible = false;
		
		
		if (left_visible)
			left.setImageResource(R.drawable.iarrowl);
		else
			left.setImageResource(R.drawable.iblank);
		
		if (right_visible)
			right.setImageResource(R.drawable.iarrowr);
		else
			right.setImageResource(R.drawable.iblank);
	}
	
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// finish() closes this activity and the code after it still runs, so GridActivity starts
		// and gets the current record id as a string.
		if (item.getItemId() == R.id.action_grid)
		{
			finish();
			Intent gridIntent = new Intent(this, GridActivity.class);
			gridIntent.putExtra(GridActivity.GOTO_POSITION, Integer.toString(currentJoeID()));
			startActivity(gridIntent);
		}
		else if (item.getItemId() == R.id.action_search)
		{
			// The item is kept so searchHandler can later swap its icon to undo.
			searchMenu = item;
			if (showSearch == false)
			{
				SearchDialog sg = new SearchDialog();
				sg.searchHandler = searchHandler;
				// SearchDialog is a platform DialogFragment, so it uses getFragmentManager and not
				// the support manager that LinkDialog uses.
				sg.show(getFragmentManager(), "Search");
				
				// Starting a search folds the filter controls away and sets showFilter, so the
				// next toggleClick shows the spinners again.
				filterYear.setVisibility(Spinner.GONE);
				filterStatus.setVisibility(Spinner.GONE);
				tButton.setImageResource(R.drawable.iemptyfilter);
				showFilter = true;
			}
			else
			{
				// Undo restores the full list and the filter button, then goes back to the record
				// viewed in the results, using its id minus one.
				showSearch = false;
				item.setIcon(R.drawable.ic_action_search);
				CharSequence text = "Showing All";
				Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
				toast.show();
				
				int current_choice = currentJoeID();
				
				masterDisplay.clear();
				masterDisplay = db.getAllContacts();
				
				tButton.setVisibility(ImageButton.VISIBLE);
				mPagerAdapter.notifyDataSetChanged();
				mPager.invalidate();
				mPager.setCurrentItem((current_choice - 1));
				setArrows(mPager.getCurrentItem());
			}
		}
		else if (item.getItemId() == R.id.action_about)
		{
			AboutDialog a = new AboutDialog(this);
			a.setTitle("About...");
			a.show();
		}
		else
		{
			// Items not handled here go to the default handler; handled ones return true.
			return super.onOptionsItemSelected(item);
		}
		
		return true;
	}
	
	/**
	 * Turns the visible page into a record id; the padding record (JoeUtils.NULL_ID) gives 0.
	 * Callers use the result as id minus one to pick a page.
	 */
	public int currentJoeID()
	{
		int position = mPager.getCurrentItem();
		JoeRecord record = masterDisplay.get(position);


		int id = record._id;
		if (id == JoeUtils.NULL_ID)  // my blank record
			id = 0;
		return id;
	}
	
	// HATE THIS... BUT IT WORKS AND IS CENTRALIZED, FOR NOW
	// THIS WILL TRIGGER, EVEN IF YOU DON'T WANT IT TO, EG AT ORIGINAL APP LOAD
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		
		// Likely get called each time there is a supercall, so wait till 
		// we've passed that many times
	
		if (mSpinnerInitializedCount < mSpinnerCount)
		{
			// Swallows the startup callbacks, the first mSpinnerCount of them, whichever spinner
			// sends them.
			mSpinnerInitializedCount += 1;
		}
		else if ((parent.getId() == R.id.spinner1) || ((parent.getId() == R.id.spinner2)))
		{
			// Both spinners are read on each change, so the query always combines the current year
			// and the current status.
			String statusSel = filterStatus.getSelectedItem().toString();
			String yearSel = filterYear.getSelectedItem().toString();
		
			// A toast appears only when at least one filter isn't "All", but the list is reloaded
			// through getStatusYearContacts either way.
			if (!statusSel.equals("All") || !yearSel.equals("All"))
			{
				Context context = getApplicationContext();
				CharSequence text = "Filter - Year: " + yearSel + ", Selection: " + statusSel;
				
				int duration = Toast.LENGTH_SHORT;
	
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}
			
			masterDisplay.clear();
			
			// Status labels are mapped to their database values; "All" is passed on unchanged.
			String dbSel = "All";
			if (! statusSel.equals("All"))
				dbSel = JoeUtils.convertUISelectToDatabaseSelect(statusSel);
						
			masterDisplay = db.getStatusYearContacts(dbSel, yearSel);
			
			// Same padding as in searchHandler, so the pager never ends up with zero pages after a
			// filter.
			if (masterDisplay.isEmpty())
				masterDisplay.add(JoeUtils.nullJoe);
			
			mPagerAdapter.notifyDataSetChanged();
			mPager.invalidate();
			mPager.setCurrentItem(0);
			setArrows(0);
		}
	}

	public void onNothingSelected(AdapterView<?> arg0)
	{	
	}
	
	/**
	 * An empty URL is ignored; otherwise the URL is put in LinkDialog's static _URL before the
	 * dialog is shown, so only the latest URL is kept.
	 */
	public void LaunchBrowser(String URL)
	{
		if (! URL.isEmpty())
		{
			LinkDialog a = new LinkDialog();
			LinkDialog._URL = URL;
			a.show(getSupportFragmentManager(), "K");
		}
	}
	
	/**
	 * Turns the license result into the activity's flags; each method returns early if the
	 * activity is finishing. Only allow sets freeApp to false.
	 */
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback
	{
		public void allow(int reason)
		{
			if (isFinishing())
			{
				// Don't update UI if Activity is finishing.
				return;
			}
			licensed = true;
			checkingLicense = false;
			didCheck = true;
			freeApp = false;			
		}

		public void dontAllow(int reason)
		{
			if (isFinishing())
				return;
	
			licensed = false;
			checkingLicense = false;
			didCheck = true;
			freeApp = true;
		}
		
		public void applicationError(int reason)
		{
			if (isFinishing())
				return;

			// A checking error counts as licensed but keeps the free build, and leaves didCheck
			// false because no answer came back.
			licensed = true;
			checkingLicense = false;
			didCheck = false;
			freeApp = true;

		}
	}

	/**
	 * Marks a check as running and starts it; the answer arrives later in
	 * MyLicenseCheckerCallback. The Re-Check button also calls this.
	 */
	private void doCheck()
	{
		didCheck = false;
		checkingLicense = true;
		setProgressBarIndeterminateVisibility(true);
		mChecker.checkAccess(mLicenseCheckerCallback);
	}
	
	/**
	 * Builds the same not-licensed dialog for any id. It cannot be cancelled, and any key press
	 * closes the activity.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		final Dialog d = new AlertDialog.Builder(this)
		.setTitle("Whoops...")
		.setMessage("This application is not licensed, please buy it from the play store.")
		.setPositiveButton("Buy", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// getPackageName makes the store listing point at this app's own package.
				Intent marketIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://market.android.com/details?id="
					+ getPackageName()));
				startActivity(marketIntent);
				finish();
			}
		})
		.setNegativeButton("Exit", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		})
		.setNeutralButton("Re-Check", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				doCheck();
			}
		})
		.setCancelable(false)
		.setOnKeyListener(new DialogInterface.OnKeyListener() {
		
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
			finish();
			return true;
			}
		}).create();
		return d;
	}
	
	/**
	 * Builds pages from positions in masterDisplay; FragmentStatePagerAdapter saves and destroys
	 * fragments that leave the offscreen window.
	 */
	private class BitmapPagerAdapter extends FragmentStatePagerAdapter
	{
		int currentItem;
		public BitmapPagerAdapter(FragmentManager fm)
		{
			super(fm);
			showLog("BitmapPagerAdapter constructor()");
		}
		@Override
		public Fragment getItem(int position)
		{
			MainActivity.showLog("BitmapPagerAdapter getItem(" + position + ")");
			// Records the last position built, which can be ahead of the visible page because
			// neighbouring pages are built too.
			currentItem = position;
			return BitmapSlidePageFragment.newInstance(position);	// position arg needed to save state
		}
		@Override
		public int getItemPosition(Object item)
		{
			// After notifyDataSetChanged, each live fragment is found by its record with indexOf.
			// A record still in masterDisplay keeps or moves to that index; one that is gone gives
			// POSITION_NONE, so the pager drops that page and builds a new one.
			BitmapSlidePageFragment fragment = (BitmapSlidePageFragment) item;
			JoeRecord record = fragment.getJoe();
			int position = masterDisplay.indexOf(record);
			if (position >= 0)
			{
				return position;
			}
			else
			{
				return POSITION_NONE;
			}
		}
		@Override
		public int getCount()
		{
			// Never 0 after a filter or search, since those paths pad an empty list with nullJoe.
			return masterDisplay.size();
		}
		
		// Returns the last item requested from getItem
		public int getPosition()
		{
			return currentItem;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			MainActivity.showLog("BitmapPagerAdapter destroyItem(" + position + ")");
			MainActivity.showLog("available space before: ");
			MainActivity.logHeap();
			super.destroyItem(container, position, object);
			MainActivity.showLog("available space after");
			MainActivity.logHeap();
		}
	}	
	
    
}
