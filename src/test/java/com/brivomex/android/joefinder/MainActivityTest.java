/*
 * Drives MainActivity's card pager through Robolectric and holds helpers that the other tests
 * share. Reads go through page, because the pager keeps neighbouring pages alive and a lookup on
 * the whole activity could hit one of them. Counts are taken from the static
 * MainActivity.masterDisplay, whose size follows the filter and the search.
 */
package com.brivomex.android.joefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivomex.android.joefinderfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Each call builds a new activity through create, start and resume, which reads the records
	 * afresh; the restart test relies on this.
	 */
	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Runs everything queued on the main looper; the tests idle after each selection or click
	 * before reading, so posted updates have landed.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The page view that the pager shows now. */
	static View page(MainActivity a) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == pager.getCurrentItem() * pager.getWidth())
				return child;
		}
		throw new AssertionError("no page at " + pager.getCurrentItem());
	}

	static String text(MainActivity a, int id) {
		return ((TextView) page(a).findViewById(id)).getText().toString();
	}

	/**
	 * Answers with the resource id that the button's drawable was made from, so iblank means the
	 * arrow shows nothing.
	 */
	static int arrow(MainActivity a, int id) {
		return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void browsesRecordsWithClampedArrows() {
		MainActivity a = start();
		assertEquals("Trail Scout", text(a, R.id.name));
		assertEquals("1982", text(a, R.id.year));
		assertEquals(R.drawable.iblank, arrow(a, R.id.button1));
		assertEquals(R.drawable.iarrowr, arrow(a, R.id.button2));

		a.leftClick(null);
		assertEquals("Trail Scout", text(a, R.id.name));
		a.findViewById(R.id.button2).performClick();
		assertEquals("Harbor Diver", text(a, R.id.name));
		assertEquals(R.drawable.iarrowl, arrow(a, R.id.button1));
		a.rightClick(null);
		assertEquals("White parka, skis and goggles.", text(a, R.id.notes));
		assertEquals(" Have It", text(a, R.id.collectionFlagText));
		ImageView picture = (ImageView) page(a).findViewById(R.id.imageView1);
		assertEquals(R.drawable.psnowranger, shadowOf(picture.getDrawable()).getCreatedFromResId());

		for (int i = 0; i < 10; i++)
			a.rightClick(null);
		assertEquals("River Raider", text(a, R.id.name));
		assertEquals(R.drawable.iblank, arrow(a, R.id.button2));
	}

	@Test
	public void filterNarrowsPagesAndButtonShowsAllAgain() {
		MainActivity a = start();
		Spinner year = (Spinner) a.findViewById(R.id.spinner1);
		Spinner status = (Spinner) a.findViewById(R.id.spinner2);
		a.findViewById(R.id.filterButton).performClick();
		idle();
		assertEquals(View.VISIBLE, year.getVisibility());
		assertEquals(7, MainActivity.masterDisplay.size());

		year.setSelection(2);	// 1983
		idle();
		assertEquals(3, MainActivity.masterDisplay.size());
		assertEquals("Snow Ranger", text(a, R.id.name));
		status.setSelection(2);	// Want It
		idle();
		assertEquals(1, MainActivity.masterDisplay.size());
		assertEquals("Signal Corporal", text(a, R.id.name));
		assertEquals(R.drawable.iblank, arrow(a, R.id.button2));	// still on page 0, one page left
		year.setSelection(3);	// 1984
		idle();
		assertEquals("None Matching", text(a, R.id.name));
		assertEquals(View.GONE, page(a).findViewById(R.id.button3).getVisibility());

		a.findViewById(R.id.filterButton).performClick();
		idle();
		assertEquals(View.GONE, year.getVisibility());
		assertEquals(7, MainActivity.masterDisplay.size());
		assertEquals("Trail Scout", text(a, R.id.name));
		assertEquals(R.drawable.iblank, arrow(a, R.id.button1));
		assertEquals(R.drawable.iarrowr, arrow(a, R.id.button2));
	}

	/**
	 * Needs the options menu to exist, which setup creates.
	 */
	static MenuItem menu(android.app.Activity a, int id) {
		return shadowOf(a).getOptionsMenu().findItem(id);
	}

	/**
	 * Shared by both screens: opens the search dialog from the menu item, types into its name
	 * field and presses the positive button.
	 */
	static void search(android.app.Activity a, MenuItem searchItem, String forThis) {
		a.onOptionsItemSelected(searchItem);
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.searchname)).setText(forThis);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void searchShowsMatchesOnceAndUndoShowsAll() {
		MainActivity a = start();
		MenuItem item = menu(a, R.id.action_search);
		search(a, item, "diver");	// in the name and in the notes of one record
		assertEquals(1, MainActivity.masterDisplay.size());
		assertEquals("Harbor Diver", text(a, R.id.name));
		assertEquals(R.drawable.iblank, arrow(a, R.id.button2));
		assertEquals(View.GONE, a.findViewById(R.id.filterButton).getVisibility());
		assertEquals(R.drawable.ic_action_undo, shadowOf(item.getIcon()).getCreatedFromResId());

		a.onOptionsItemSelected(item);
		idle();
		assertEquals(7, MainActivity.masterDisplay.size());
		assertEquals("Harbor Diver", text(a, R.id.name));
		assertEquals(R.drawable.ic_action_search, shadowOf(item.getIcon()).getCreatedFromResId());

		search(a, item, "compass");	// Trail Scout alone, and undo stays on its page 0
		a.onOptionsItemSelected(item);
		assertEquals(R.drawable.iarrowr, arrow(a, R.id.button2));
		search(a, item, "no such figure");
		assertEquals("None Matching", text(a, R.id.name));
	}

	@Test
	public void markedStatusAndNotesShowAndSurviveARestart() {
		MainActivity a = start();
		View p = page(a);
		assertEquals(View.GONE, p.findViewById(R.id.collectionFlagText).getVisibility());
		p.findViewById(R.id.button3).performClick();
		Spinner hd = (Spinner) p.findViewById(R.id.hdSpinner);
		EditText notes = (EditText) p.findViewById(R.id.yournotes);
		assertEquals(View.VISIBLE, hd.getVisibility());
		assertEquals("", notes.getText().toString());
		hd.setSelection(1);	// Want It
		notes.setText("Need the canteen");
		p.findViewById(R.id.button4).performClick();
		assertEquals(" Want It", text(a, R.id.collectionFlagText));
		assertEquals(View.VISIBLE, p.findViewById(R.id.collectionFlagText).getVisibility());

		MainActivity again = start();
		assertEquals(" Want It", text(again, R.id.collectionFlagText));
		assertEquals("Need the canteen", text(again, R.id.yournotesview));
		assertEquals("W", MainActivity.masterDisplay.get(0).getCollectionStatus());
	}

	@Test
	public void pictureAsksThenOpensTheRecordsUrlAndNothingWithoutOne() {
		MainActivity a = start();
		page(a).findViewById(R.id.imageView1).performClick();
		idle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://www.example.com/figures/trail-scout", opened.getDataString());

		ShadowDialog.reset();
		for (int i = 0; i < 3; i++)
			a.rightClick(null);
		assertEquals("Desert Medic", text(a, R.id.name));
		page(a).findViewById(R.id.imageView1).performClick();
		idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aboutShowsItsDialog() {
		MainActivity a = start();
		a.onOptionsItemSelected(menu(a, R.id.action_about));
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog);
		assertEquals("About...", shadowOf(about).getTitle());
		assertEquals(a.getString(R.string.about_text), ((TextView) about.findViewById(R.id.abouttxt)).getText().toString());
	}

	/**
	 * Fails unless the latest dialog is the upsell; otherwise answers with its picture's resource
	 * id.
	 */
	static int superAdPicture() {
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad instanceof SuperAd);
		return shadowOf(((ImageView) ad.findViewById(R.id.superimg)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void refusedLicenceLeavesFreeModeWithBannerAndUpsellEvery21PageChanges() {
		MainActivity a = start();
		assertTrue(a.didCheck);
		assertFalse(a.licensed);
		assertTrue(a.freeApp);
		TextView banner = (TextView) a.findViewById(R.id.adView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("Ad", banner.getText().toString());

		for (int i = 0; i < 20; i++)
			if (i % 2 == 0) a.rightClick(null); else a.leftClick(null);
		assertNull(ShadowDialog.getLatestDialog());
		a.rightClick(null);
		assertEquals(R.drawable.ic_superad1, superAdPicture());
		TextView copy = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.supertxt);
		assertTrue(copy.getText().toString().contains("Enjoying Joe Finder?"));
		ShadowDialog.getLatestDialog().dismiss();

		for (int i = 0; i < 21; i++)
			if (i % 2 == 0) a.leftClick(null); else a.rightClick(null);
		assertEquals(R.drawable.ic_superad2, superAdPicture());
	}

	@Test
	public void pagerFollowsTheShownRecordWhenTheListChanges() {
		MainActivity a = start();
		Spinner year = (Spinner) a.findViewById(R.id.spinner1);
		a.toggleClick(null);
		idle();
		year.setSelection(2);	// 1983: Snow Ranger, Desert Medic, Signal Corporal
		idle();
		a.rightClick(null);
		a.rightClick(null);
		assertEquals("Signal Corporal", text(a, R.id.name));
		a.toggleClick(null);	// all records again, still on the record that was shown
		assertEquals(4, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("Signal Corporal", text(a, R.id.name));

		a.toggleClick(null);
		idle();
		year.setSelection(3);	// 1984
		idle();
		((Spinner) a.findViewById(R.id.spinner2)).setSelection(1);	// Have It: none
		idle();
		View none = page(a);
		year.setSelection(1);	// 1982, Have It: none again, the same page is kept
		idle();
		assertSame(none, page(a));
		assertEquals("None Matching", text(a, R.id.name));
	}

	@Test
	public void upsellPicturesGoRoundAllNineInTurn() {
		MainActivity a = start();
		int[] order = { R.drawable.ic_superad1, R.drawable.ic_superad2, R.drawable.ic_superad3, R.drawable.ic_superad4,
				R.drawable.ic_superad5, R.drawable.ic_superad6, R.drawable.ic_superad7, R.drawable.ic_superad8,
				R.drawable.ic_superad, R.drawable.ic_superad1 };
		for (int expected : order) {
			for (int i = 0; i < 21; i++)
				a.superAdDisplay();
			assertEquals(expected, superAdPicture());
		}
	}
}
