package com.brivomex.android.joefinder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brivomex.android.joefinderfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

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

		for (int i = 0; i < 10; i++)
			a.rightClick(null);
		assertEquals("River Raider", text(a, R.id.name));
		assertEquals(R.drawable.iblank, arrow(a, R.id.button2));
	}
}
