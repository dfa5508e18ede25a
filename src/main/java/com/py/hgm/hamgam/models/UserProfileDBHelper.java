/*
 * Stores user profiles in one SQLite table through SQLiteOpenHelper, with one column for each
 * userProfile field except Email. Android calls onCreate to build the table on first open, and
 * onUpgrade drops and rebuilds it, which loses every stored row. Each method opens the database
 * for its own work, and most close it before returning. The readers build userProfile objects by
 * column position, so the column order in onCreate and in the readers must stay in step.
 * getFirstUser and getLastUser pick the lowest or highest id, and getUser, getFirstUser and
 * getLastUser return null when they find no row.
 */
package com.py.hgm.hamgam.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class UserProfileDBHelper extends SQLiteOpenHelper {
    // All static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "hgm_app_Db";

    // User table name
    private static final String TABLE_USER = "user_Info";

    // User table column names
    private static final String Col_ID = "id";
    private static final String Col_Name = "name";
    private static final String Col_Family = "family";
    private static final String Col_PhoneNumber = "phoneNumber";
    private static final String Col_Password = "password";
    private static final String Col_DeviceID = "deviceId";
    private static final String Col_UserGuID = "userGuid";
    private static final String Col_Token = "token";
    /**
     * Stored as INTEGER but read back through getString and Integer.parseInt.
     */
    private static final String Col_Age = "age";

    private Context cntx;

    public UserProfileDBHelper(Context context) {
        // Raising DATABASE_VERSION makes Android call onUpgrade on the next open.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.cntx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column, declared INTEGER PRIMARY KEY, aliases the rowid, so SQLite assigns an id
        // to each row inserted without one.
        String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER + "(" + Col_ID + " INTEGER PRIMARY KEY,"
                + Col_Name + " TEXT,"+ Col_Family + " TEXT,"+ Col_PhoneNumber + " TEXT," + Col_Password + " TEXT,"
                + Col_DeviceID + " TEXT," + Col_UserGuID + " TEXT," + Col_Token + " TEXT,"+ Col_Age + " INTEGER" + ")";
        db.execSQL(CREATE_USER_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);

        // Create tables again
        onCreate(db);
    }

    // Adding new user
    public void addUser(userProfile item){
        // item.ID is not written; SQLite gives the new row an id one above the largest existing
        // one, for example 1 in an empty table, and item.ID itself is left as it was.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(Col_Name, item.Name);
        values.put(Col_Family, item.Family);
        values.put(Col_PhoneNumber, item.PhoneNumber);
        values.put(Col_Password, item.Password);
        values.put(Col_DeviceID, item.DeviceID);
        values.put(Col_UserGuID, item.UserGuID);
        values.put(Col_Token, item.Token);
        // Age is a primitive int, so a profile whose age was never set stores 0, which keeps
        // column 8 non-NULL for rows added here.
        values.put(Col_Age, item.Age);

        // Inserting Row
        db.insert(TABLE_USER, null, values);
        db.close(); // Closing database connection
    }

    // Get single user
    userProfile getUser(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is bound through the "?" placeholder as a string, so a missing id gives an empty
        // cursor and null.
        Cursor cursor = db.query(TABLE_USER, new String[] { Col_ID, Col_Name, Col_Family, Col_PhoneNumber, Col_Password, Col_DeviceID, Col_UserGuID, Col_Token, Col_Age }, Col_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        // No row for this id: no user
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;
        }

        // Positions 0 to 8 follow the projection order above, so id and age come back as strings
        // and are parsed into ints.
        userProfile user = new userProfile(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5),cursor.getString(6),cursor.getString(7),Integer.parseInt(cursor.getString(8)));
        // return user
        cursor.close();        db.close();
        return user;
    }

    //get First User

    public userProfile getFirstUser() {

        SQLiteDatabase db = this.getWritableDatabase();
        // SELECT * returns columns in table order, which matches positions 0 to 8; ascending order
        // with LIMIT 1 gives the smallest id.
        String selectQuery = "SELECT  * FROM " + TABLE_USER + " ORDER BY "+Col_ID+" ASC LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty table: no user
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;
        }

        userProfile user = new userProfile(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5),cursor.getString(6),cursor.getString(7),Integer.parseInt(cursor.getString(8)));

        // Close all Resources
        cursor.close();
        db.close();
        // return user
        return user;
    }

    //get last User

    public userProfile getLastUser() {

        SQLiteDatabase db = this.getWritableDatabase();
        // Since addUser lets SQLite assign the next id above the largest, the highest id is the
        // row added most recently.
        String selectQuery = "SELECT  * FROM " + TABLE_USER + " ORDER BY "+Col_ID+" DESC LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty table: no user
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;
        }

        userProfile user = new userProfile(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5),cursor.getString(6),cursor.getString(7),Integer.parseInt(cursor.getString(8)));

        // Close all Resources
        cursor.close();        db.close();
        // return user
        return user;

    }

    // Getting All USERs
    public List<userProfile> getAllUsers() {

        // An empty table yields an empty list, never null.
        List<userProfile> userList = new ArrayList<userProfile>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_USER;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Built field by field in the same column order as the constructors above; Email
                // is not stored, so it stays null.
                userProfile user = new userProfile();

                user.ID = Integer.parseInt(cursor.getString(0));
                user.Name = cursor.getString(1);
                user.Family = cursor.getString(2);
                user.PhoneNumber = cursor.getString(3);
                user.Password = cursor.getString(4);
                user.DeviceID = cursor.getString(5);
                user.UserGuID = cursor.getString(6);
                user.Token = cursor.getString(7);
                user.Age = Integer.parseInt(cursor.getString(8));

                // Adding user to list
                userList.add(user);
            } while (cursor.moveToNext());
        }

        // Close all Resources
        cursor.close();
        db.close();
        // return user list
        return userList;
    }

    // Updating single User
    public int updateUser(userProfile item) {

        // Every column is overwritten, including with nulls, for the row whose id equals item.ID;
        // the return value is the number of rows changed, 0 when no row has that id.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Col_Name, item.Name);
        values.put(Col_Family, item.Family);
        values.put(Col_PhoneNumber, item.PhoneNumber);
        values.put(Col_Password, item.Password);
        values.put(Col_DeviceID, item.DeviceID);
        values.put(Col_UserGuID, item.UserGuID);
        values.put(Col_Token, item.Token);
        values.put(Col_Age, item.Age);

        // updating row
        return db.update(TABLE_USER, values, Col_ID + " = ?",
                new String[] { String.valueOf(item.ID) });
    }
    // Deleting single User
    public void deleteUser(userProfile item) {
        // Only item.ID is used to pick the row; the other fields are ignored.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_USER, Col_ID + " = ?",
                new String[] { String.valueOf(item.ID) });
        db.close();
    }

    //Delete All User

    public void deleteAllUser() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_USER);
        db.close();
    }

    public int getUserCount() {
        // Counts by loading every row and asking the cursor for its row count; 0 for an empty
        // table.
        String countQuery = "SELECT  * FROM " + TABLE_USER;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
