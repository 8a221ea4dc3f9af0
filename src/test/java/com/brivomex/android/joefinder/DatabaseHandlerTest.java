/*
 * Checks the record store against the database the app ships with: seven records from 1982 to
 * 1984, with Snow Ranger marked Have It, Signal Corporal Want It and the rest default. One test
 * takes a record through add, read, update and delete; the other covers the status and year filter
 * branches and the two label converters.
 */
package com.brivomex.android.joefinder;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	private DatabaseHandler db;

	/**
	 * Robolectric gives each test a fresh application, so each one starts from what createDataBase
	 * puts in place.
	 */
	@Before
	public void copyTheShippedDatabase() throws Exception {
		db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.createDataBase();
	}

	/**
	 * Joins the names with a trailing ';', so the asserts check the order too, and an empty list
	 * gives "".
	 */
	private static String names(List<JoeRecord> records) {
		StringBuilder names = new StringBuilder();
		for (JoeRecord r : records)
			names.append(r.getName()).append(';');
		return names.toString();
	}

	@Test
	public void recordStoreAddsReadsCountsListsAndDeletes() {
		assertEquals(7, db.getContactsTotal());
		assertEquals(Arrays.asList("All", "1982", "1983", "1984"), db.getAllSpinnerYears());

		JoeRecord added = new JoeRecord("1985", "Canyon Climber", "Rope and pitons.", "inull");
		added.setURL("http://www.example.com/figures/canyon-climber");
		db.addContact(added);
		assertEquals(8, db.getContactsTotal());
		// The new record gets id 8, the next after the seven shipped rows.
		JoeRecord read = db.getContact(8);
		assertEquals("Canyon Climber", read.getName());
		assertEquals("1985", read.getYear());
		assertEquals(DatabaseHandler.STATUS_DEFAULT, read.getCollectionStatus());
		assertEquals("http://www.example.com/figures/canyon-climber", read.getURL());
		assertEquals("Canyon Climber;", names(db.getYearContacts(1985)));
		// Six is the five shipped default records plus the new one.
		assertEquals(6, db.getStatusContacts(DatabaseHandler.STATUS_DEFAULT).size());
		assertEquals("Snow Ranger;", names(db.getStatusContacts(DatabaseHandler.STATUS_HAVE)));

		read.SetCollectionStatus(DatabaseHandler.STATUS_WANT);
		read.setYourNotes("Birthday");
		assertEquals(1, db.updateContact(read));
		assertEquals("Birthday", db.getContact(8).getYourNotes());

		db.deleteContact(read);
		assertEquals(7, db.getContactsTotal());
		assertEquals(0, db.getYearContacts(1985).size());
	}

	@Test
	public void statusAndYearFilterBranches() {
		// Here "All" is passed straight through as the no-filter value, and statuses go in as
		// their one-letter codes.
		assertEquals(7, db.getStatusYearContacts("All", "All").size());
		assertEquals("Snow Ranger;Desert Medic;Signal Corporal;", names(db.getStatusYearContacts("All", "1983")));
		assertEquals("Signal Corporal;", names(db.getStatusYearContacts("W", "All")));
		assertEquals("Snow Ranger;", names(db.getStatusYearContacts("H", "1983")));
		assertEquals(0, db.getStatusYearContacts("H", "1984").size());

		GridActivity grid = new GridActivity();
		// The label "All" converts to "1", not to the "All" that the store's filter takes.
		String[][] labels = { { "Have It", "H" }, { "Want It", "W" }, { "Don't Care", "D" }, { "All", "1" } };
		for (String[] label : labels) {
			assertEquals(label[1], JoeUtils.convertUISelectToDatabaseSelect(label[0]));
			assertEquals(label[1], grid.convertUISelectToDatabaseSelect(label[0]));
		}
	}
}
