/*
 * Drives the grid screen along the user's own path: MainActivity is started and paged, the grid is
 * chosen from its menu, and GridActivity is built from the intent that MainActivity asked for;
 * cards goes back the same way. Each screen finishes itself when it hands over. The start, idle,
 * text, menu and search helpers come from MainActivityTest, and the grid helpers idle the main
 * looper before reading views, so queued layout and adapter work has run.
 */
package com.brivomex.android.joefinder;

import static com.brivomex.android.joefinder.MainActivityTest.idle;
import static com.brivomex.android.joefinder.MainActivityTest.start;
import static com.brivomex.android.joefinder.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivomex.android.joefinderfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {

	/** Starts the app, pages to the record with this id and opens the grid from the menu. */
	static GridActivity openGrid(int fromId) {
		// a touch screen, as the user's: the grid's first layout keeps its selection only then
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		MainActivity a = start();
		// Record fromId sits fromId - 1 right clicks from the first, so opening from record 7
		// takes six clicks.
		for (int i = 1; i < fromId; i++)
			a.rightClick(null);
		a.onOptionsItemSelected(MainActivityTest.menu(a, R.id.action_grid));
		assertTrue(a.isFinishing());
		// Robolectric records the started intent instead of launching it, so the test builds the
		// next activity itself.
		Intent toGrid = shadowOf(a).getNextStartedActivity();
		return Robolectric.buildActivity(GridActivity.class, toGrid).setup().get();
	}

	static GridView grid(GridActivity g) {
		idle();
		return (GridView) g.findViewById(R.id.gridView1);
	}

	static String cell(GridActivity g, int position) {
		// The adapter's items are name strings, or "None Matching" when nothing fits.
		return grid(g).getAdapter().getItem(position).toString();
	}

	/** Opens the card view with the intent that the grid started. */
	static MainActivity cards(GridActivity g) {
		assertTrue(g.isFinishing());
		Intent toCards = shadowOf(g).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, toCards).setup().get();
	}

	@Test
	public void gridShowsEveryRecordNearTheOneItWasOpenedFrom() {
		GridActivity g = openGrid(7);
		GridView grid = grid(g);
		assertEquals(7, grid.getAdapter().getCount());
		assertTrue(grid.getFirstVisiblePosition() > 0);
		assertEquals(6, grid.getLastVisiblePosition());
		View last = grid.getChildAt(6 - grid.getFirstVisiblePosition());
		assertEquals("River Raider", ((TextView) last.findViewById(R.id.gridName)).getText().toString());
		assertEquals(R.drawable.priverraider, shadowOf(((ImageView) last.findViewById(R.id.gridImage)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void gridFilterNarrowsCellsAndButtonShowsAllAgain() {
		GridActivity g = openGrid(1);
		Spinner year = (Spinner) g.findViewById(R.id.spinner1_2);
		Spinner status = (Spinner) g.findViewById(R.id.spinner2_2);
		g.findViewById(R.id.filterButton2).performClick();
		idle();
		assertEquals(View.VISIBLE, year.getVisibility());
		year.setSelection(2);	// 1983
		idle();
		assertEquals(3, grid(g).getAdapter().getCount());
		assertEquals("Snow Ranger", cell(g, 0));
		status.setSelection(1);	// Have It
		idle();
		assertEquals(1, grid(g).getAdapter().getCount());
		year.setSelection(1);	// 1982
		idle();
		assertEquals(1, grid(g).getAdapter().getCount());
		assertEquals("None Matching", cell(g, 0));

		g.findViewById(R.id.filterButton2).performClick();
		idle();
		assertEquals(View.GONE, year.getVisibility());
		assertEquals(7, grid(g).getAdapter().getCount());
	}

	@Test
	public void gridSearchShowsMatchesOrNoneAndUndoShowsAll() {
		GridActivity g = openGrid(1);
		MenuItem item = MainActivityTest.menu(g, R.id.action_search);
		MainActivityTest.search(g, item, "parka");
		assertEquals(1, grid(g).getAdapter().getCount());
		assertEquals("Snow Ranger", cell(g, 0));
		assertEquals(View.GONE, g.findViewById(R.id.filterButton2).getVisibility());

		g.onOptionsItemSelected(item);
		assertEquals(7, grid(g).getAdapter().getCount());
		assertEquals(View.VISIBLE, g.findViewById(R.id.filterButton2).getVisibility());

		MainActivityTest.search(g, item, "no such figure");
		assertEquals("None Matching", cell(g, 0));
	}

	@Test
	public void tappingACellOrMenuCardsOpensThatRecordsCard() {
		GridActivity g = openGrid(1);
		GridView grid = grid(g);
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertEquals("Desert Medic", text(cards(g), R.id.name));

		g = openGrid(1);
		int last = grid(g).getLastVisiblePosition();
		g.onOptionsItemSelected(MainActivityTest.menu(g, R.id.action_card));
		MainActivity a = cards(g);
		assertEquals(last, ((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).getCurrentItem());

		g = openGrid(1);
		MainActivityTest.search(g, MainActivityTest.menu(g, R.id.action_search), "no such figure");
		grid = grid(g);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("Trail Scout", text(cards(g), R.id.name));
	}
}
