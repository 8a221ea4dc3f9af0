package com.brivomex.android.joefinder;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the "joeFinder" database, which holds the records table and the table of spinner years. On
 * first run createDataBase fills it with a prebuilt copy from the app's assets.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
 
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
 
    // Database Name
    private static final String DB_NAME = "joeFinder";
 
    // Records table name
    private static final String TABLE_CONTACTS = "joesMasterList";
    
    //Spinners table name
    private static final String TABLE_SPINNERS = "spinnerValues";
 
    // Records Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_YEAR = "year";
    private static final String KEY_NAME = "name";
    private static final String KEY_NOTES = "notes";
    private static final String KEY_PICTURE = "picture";
    private static final String KEY_STATUS = "status";
    private static final String KEY_YOUR_NOTES = "yournotes";
    private static final String KEY_URL = "url";
    
    //KeyYear Column name
    private static final String KEY_SPINNER_YEAR = "year";
    
    /**
     * These codes are the values stored in the status column. "1" means no collection status
     * chosen.
     */
    public static final String STATUS_DEFAULT = "1";
    public static final String STATUS_HAVE = "H";
    public static final String STATUS_WANT = "W";
    public static final String STATUS_DONT_WANT = "D";
    
    private final Context myContext;
 
    public DatabaseHandler(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        myContext = context;
        
    }
 
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every reader takes columns by position, 0 id through 7 url, so this column order must
        // not change.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_YEAR + " TEXT,"
                + KEY_NAME + " TEXT," + KEY_NOTES + " TEXT," + KEY_PICTURE + " TEXT,"
                + KEY_STATUS + " TEXT," + KEY_YOUR_NOTES + " TEXT,"
                + KEY_URL + " TEXT)";
        db.execSQL(CREATE_CONTACTS_TABLE);
        
        //Create the spinner values table
        String CREATE_SPINNER_TABLE = "CREATE TABLE " + TABLE_SPINNERS + "("
        		+ KEY_SPINNER_YEAR + " TEXT)";
        db.execSQL(CREATE_SPINNER_TABLE);
    }
 
  
 // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        // An upgrade drops both tables, losing every user status and note, then recreates them
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPINNERS);
 
        // Create tables again
        onCreate(db);
    }
    
    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException{
    	 
        // The copy happens only when checkDataBase could not open the file, so an existing
        // database is never overwritten.
        boolean dbExist = checkDataBase();
        if(!dbExist){
            //By calling this method and empty database will be created into the default system path
               //of your application so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase();
            // Closed before the copy, so no connection keeps a view of the empty file.
            this.close();
            try {
                copyDataBase();
            } catch (IOException e) {
                // A copy failure becomes an Error, so it never reaches callers as the declared
                // IOException.
                throw new Error("Error copying database");
            }
        }
    }
 
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * 
     */
    private boolean checkDataBase() {
        // Any SQLiteException, whether from a missing or an unreadable file, counts as no
        // database.
        SQLiteDatabase checkDB = null;
        try {
            File myPath = myContext.getDatabasePath(DB_NAME);
            checkDB = SQLiteDatabase.openDatabase(myPath.getPath(),null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        }
        if (checkDB != null) {
            checkDB.close();
            return true;
        }else{
        	return false;
        }
    }
 
    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDataBase() throws IOException{
        // The asset file is named exactly DB_NAME, with no extension.
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        File outFileName = myContext.getDatabasePath(DB_NAME);
        OutputStream myOutput = new FileOutputStream(outFileName.getPath());
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }
    
    // Adding new contact
    void addContact(JoeRecord contact) {
        // New rows always get STATUS_DEFAULT and empty user notes, whatever the record holds. The
        // id comes from the INTEGER PRIMARY KEY column.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_YEAR, contact.getYear());
        values.put(KEY_NAME, contact.getName());
        values.put(KEY_NOTES, contact.getNotes());
        values.put(KEY_PICTURE, contact.getPicture());
        values.put(KEY_STATUS, STATUS_DEFAULT);
        values.put(KEY_YOUR_NOTES, "");
        values.put(KEY_URL, contact.getURL());
 
        // Inserting Row
        db.insert(TABLE_CONTACTS, null, values);
        db.close(); // Closing database connection
    }
    
    // Getting single contact
    JoeRecord getContact(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
 
        Cursor cursor = db.query(TABLE_CONTACTS, new String[] { KEY_ID,
        		KEY_YEAR, KEY_NAME, KEY_NOTES, KEY_PICTURE, KEY_STATUS, KEY_YOUR_NOTES,KEY_URL }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        // The id must exist. With no matching row the cursor stays before the first row and
        // getString throws.
        if (cursor != null)
            cursor.moveToFirst();
 
        JoeRecord contact = new JoeRecord(id,cursor.getString(1),cursor.getString(2), cursor.getString(3)
        		,cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
        cursor.close();
        // return contact
        return contact;
    }
    
    /*
     * Getting all contacts with given status and year
     */
    public List<JoeRecord> getStatusYearContacts(String inStatus, String inYear) {
        List<JoeRecord> contactList = new ArrayList<JoeRecord>();
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;
        List<String> selectArgs = new ArrayList<String>();
        
        // "All" switches off that filter; both "All" returns every row. Arguments are added in the
        // same order as their placeholders.
        if((!inStatus.equals("All")) || (!inYear.equals("All"))) {
        	
        	if((!inStatus.equals("All")) && (!inYear.equals("All"))){
        		selectQuery += " WHERE " + KEY_YEAR + "=?" + " AND " + KEY_STATUS + "=?";
        		selectArgs.add(inYear);
        		selectArgs.add(inStatus);
        	} else {
        		if (inStatus.equals("All")) {
        			selectQuery += " WHERE " + KEY_YEAR + "=?";
        			selectArgs.add(inYear);
        		} else {
            		 selectQuery += " WHERE " + KEY_STATUS + "=?";
            		 selectArgs.add(inStatus);
            	}
        	}
        	
        }
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectArgs.toArray(new String[0]));
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	JoeRecord contact = new JoeRecord();
                contact.setID(Integer.parseInt(cursor.getString(0)));
                contact.setYear(cursor.getString(1));
                contact.setName(cursor.getString(2));
                contact.setNotes(cursor.getString(3));
                contact.setPicture(cursor.getString(4));
                contact.SetCollectionStatus(cursor.getString(5));
                contact.setYourNotes(cursor.getString(6));
                contact.setURL(cursor.getString(7));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
 
        return contactList;
    }
    
    /*
     * Getting all contacts with given name or note
     */
    public List<JoeRecord> searchForName(String searchName) {
        List<JoeRecord> contactList = new ArrayList<JoeRecord>();
        // Substring match on name, notes or user notes. UNION drops duplicate rows, so a record
        // matching several columns appears once. Any % or _ in searchName acts as a wildcard.
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " WHERE name" + " LIKE ?";
        selectQuery += " UNION SELECT  * FROM " + TABLE_CONTACTS + " WHERE " + KEY_NOTES + " LIKE ?";
        selectQuery += " UNION SELECT  * FROM " + TABLE_CONTACTS + " WHERE " + KEY_YOUR_NOTES + " LIKE ?";
        String searchPattern = "%" + searchName + "%";
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { searchPattern, searchPattern, searchPattern });
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	JoeRecord contact = new JoeRecord();
                contact.setID(Integer.parseInt(cursor.getString(0)));
                contact.setYear(cursor.getString(1));
                contact.setName(cursor.getString(2));
                contact.setNotes(cursor.getString(3));
                contact.setPicture(cursor.getString(4));
                contact.SetCollectionStatus(cursor.getString(5));
                contact.setYourNotes(cursor.getString(6));
                contact.setURL(cursor.getString(7));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
 
        return contactList;
    }
    
    /*
     * Getting all contacts with given status
     */
    public List<JoeRecord> getStatusContacts(String inStatus) {
        List<JoeRecord> contactList = new ArrayList<JoeRecord>();
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " WHERE status=?";
 
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null status into the text "null".
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(inStatus) });
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	JoeRecord contact = new JoeRecord();
                contact.setID(Integer.parseInt(cursor.getString(0)));
                contact.setYear(cursor.getString(1));
                contact.setName(cursor.getString(2));
                contact.setNotes(cursor.getString(3));
                contact.setPicture(cursor.getString(4));
                contact.SetCollectionStatus(cursor.getString(5));
                contact.setYourNotes(cursor.getString(6));
                contact.setURL(cursor.getString(7));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
 
        return contactList;
    }
    
    /*
     * Getting all contacts from given year
     */
    public List<JoeRecord> getYearContacts(int inYear) {
        List<JoeRecord> contactList = new ArrayList<JoeRecord>();
        // For example, 1982 gives "WHERE year=1982". The year column has TEXT affinity, so SQLite
        // compares the literal as the text '1982'.
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " WHERE year=" + Integer.toString(inYear);
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	JoeRecord contact = new JoeRecord();
                contact.setID(Integer.parseInt(cursor.getString(0)));
                contact.setYear(cursor.getString(1));
                contact.setName(cursor.getString(2));
                contact.setNotes(cursor.getString(3));
                contact.setPicture(cursor.getString(4));
                contact.SetCollectionStatus(cursor.getString(5));
                contact.setYourNotes(cursor.getString(6));
                contact.setURL(cursor.getString(7));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
 
        return contactList;
    }

    // Getting All Contacts
    public List<JoeRecord> getAllContacts() {
        List<JoeRecord> contactList = new ArrayList<JoeRecord>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;
 
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	JoeRecord contact = new JoeRecord();
                // Column 0 is the id. parseInt throws if it cannot be read as a number.
                contact.setID(Integer.parseInt(cursor.getString(0)));
                contact.setYear(cursor.getString(1));
                contact.setName(cursor.getString(2));
                contact.setNotes(cursor.getString(3));
                contact.setPicture(cursor.getString(4));
                contact.SetCollectionStatus(cursor.getString(5));
                contact.setYourNotes(cursor.getString(6));
                contact.setURL(cursor.getString(7));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
 
        return contactList;
    }
 
    // Updating single contact
    public int updateContact(JoeRecord contact) {
        // Rows are matched by id. The return value is the number of rows changed, which is 0 when
        // the id is absent.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_YEAR, contact.getYear());
        values.put(KEY_NAME, contact.getName());
        values.put(KEY_NOTES, contact.getNotes());
        values.put(KEY_PICTURE, contact.getPicture());
        values.put(KEY_STATUS, contact.getCollectionStatus());
        values.put(KEY_YOUR_NOTES, contact.getYourNotes());
        values.put(KEY_URL, contact.getURL());
 
        // updating row
        return db.update(TABLE_CONTACTS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(contact.getID()) });
    }
 
    // Deleting single contact
    public void deleteContact(JoeRecord contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CONTACTS, KEY_ID + " = ?",
                new String[] { String.valueOf(contact.getID()) });
        db.close();
    }
 
 
    // Getting contacts Count
    public int getContactsTotal() {
    	int count;
        SQLiteDatabase db = this.getReadableDatabase();
        // The long count is narrowed to int.
        count = (int)DatabaseUtils.queryNumEntries(db, TABLE_CONTACTS);
        return count;
        
    }
    
    /**
     * This only checks that the file exists; unlike checkDataBase, it does not open it.
     */
    public static boolean doesDatabaseExist(ContextWrapper context) {
        File dbFile = context.getDatabasePath(DB_NAME);
        return dbFile.exists();
    }
    
    // Adding spinner year to database
    void addSpinnerYear(String year) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_SPINNER_YEAR, year);
 
        // Inserting Row
        db.insert(TABLE_SPINNERS, null, values);
        db.close(); // Closing database connection
    }
    
    /*
     * Getting all spinner years from table
     */
    public List<String> getAllSpinnerYears() {
        List<String> yearList = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_SPINNERS;
        
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
 
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Column 0 is the table's only column. With no ORDER BY, years come back in no
                // defined order.
                yearList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return yearList;
    }
}
