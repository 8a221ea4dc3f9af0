/*
 * Groups a placeholder record with ID -1, the "None Matching" name and the "inull" picture, as
 * GridActivity shows for an empty grid. It also has a static mapping from status labels to
 * database status values.
 */
package com.brivomex.android.joefinder;

public class JoeUtils {
	
	public final static int NULL_ID = -1;
	public final static String NULL_TEXT = "None Matching";
	public final static JoeRecord nullJoe = new JoeRecord(NULL_ID, "****", NULL_TEXT, "", "inull", DatabaseHandler.STATUS_DEFAULT, "", "");
	
	/**
	 * Labels other than the three listed give STATUS_DEFAULT; a null label throws.
	 */
	public static String convertUISelectToDatabaseSelect(String UISelString){
		String dbsel1 = DatabaseHandler.STATUS_DEFAULT;
		if (UISelString.equals("Have It")) { dbsel1 = DatabaseHandler.STATUS_HAVE; }
		else 
		if (UISelString.equals("Want It")) { dbsel1 = DatabaseHandler.STATUS_WANT; }
		else  
		if (UISelString.equals("Don't Care")) { dbsel1 = DatabaseHandler.STATUS_DONT_WANT; }
		return dbsel1;		
	}

}
