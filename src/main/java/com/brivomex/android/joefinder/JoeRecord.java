/*
 * Holds one catalogue entry: ID, year, name, notes, the name of a picture drawable, collection
 * status, the user's own notes and a URL. The fields are package-private, so GridActivity reads
 * _name and _picture directly, while other code can use the getters and setters.
 */
package com.brivomex.android.joefinder;

public class JoeRecord {
	
    /**
     * Sent to MainActivity as a string by GridActivity; JoeUtils uses -1 for its placeholder
     * record.
     */
    int _id;
    String _year;
    String _name;
    String _notes;
    /**
     * Name of a drawable resource, not a path; GridActivity resolves it with getIdentifier and
     * gets 0 if no such drawable exists.
     */
    String _picture;
    /**
     * Status value; JoeUtils sets DatabaseHandler.STATUS_DEFAULT on its placeholder.
     */
    String _collectionstatus;
    String _yournotes;
    String _URL;
     
    // Empty constructor
    public JoeRecord(){
         
    }
    // constructor
    public JoeRecord(int id, String year, String name, String notes, String picture, 
    					String collectionStatus, String yourNotes, String URL){
        this._id = id;
        this._year = year;
        this._name = name;
        this._notes = notes;
        this._picture = picture;
        this._collectionstatus = collectionStatus;
        this._yournotes = yourNotes;
        this._URL = URL;
    }
     
    // constructor
    public JoeRecord(String year, String name, String notes, String picture){
        // Leaves the ID at 0 and the collection status, your-notes and URL fields null.
        this._name = name;
        this._picture = picture;
        this._year = year;
        this._notes = notes;
    }
    // getting ID
    public int getID(){
        return this._id;
    }
     
    // setting id
    public void setID(int id){
        this._id = id;
    }
     
    // getting year
    public String getYear(){
        return this._year;
    }
     
    // setting year
    public void setYear(String year){
        this._year = year;
    }
    // getting name
    public String getName(){
        return this._name;
    }
     
    // setting name
    public void setName(String name){
        this._name = name;
    }
     
    // getting notes
    public String getNotes(){
        return this._notes;
    }
     
    // setting notes
    public void setNotes(String notes){
        this._notes = notes;
    }
    // getting picture
    public String getPicture(){
        return this._picture;
    }
     
    // setting picture
    public void setPicture(String picture){
        this._picture = picture;
    }
    // getting collection status
    public String getCollectionStatus(){
        return this._collectionstatus;
    }
     
    // setting collection status
    public void SetCollectionStatus(String collectionstatus){
        this._collectionstatus = collectionstatus;
    }
    // getting your notes
    public String getYourNotes(){
        return this._yournotes;
    }
     
    // setting your notes
    public void setYourNotes(String yourNotes){
        this._yournotes = yourNotes;
    }
    // getting URL
    public String getURL(){
        return this._URL;
    }
     
    // setting URL
    public void setURL(String URL){
        this._URL = URL;
    }
}
