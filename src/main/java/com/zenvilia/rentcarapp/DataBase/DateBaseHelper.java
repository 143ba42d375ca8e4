/*
 * Stores location fixes in a local SQLite table, LocationList, with one row per user, vehicle,
 * latitude, longitude and timestamp, keyed by an auto-increment ID. SQLiteOpenHelper creates the
 * table on first open through onCreate, and drops and recreates it, losing every row, when
 * DATABASE_VERSION rises. The other methods insert, read, update or delete rows, with coordinates
 * kept as text. The list queries order rows by timestamp, newest first in getAllItems and oldest
 * first in getAllItemsASC, and getItem fetches one row by ID.
 */
package com.zenvilia.rentcarapp.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DateBaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "Location_db";

    public DateBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // timestamp takes the current time only for inserts that leave the column out; insertItem
        // always supplies it, so its caller's value is stored.
        String CREATE_REPORT_ITEM_TABLE = "CREATE TABLE LocationList(ID INTEGER PRIMARY KEY AUTOINCREMENT,UserId TEXT,VehicleNo TEXT,Latitude TEXT,Longitude TEXT,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)";


        db.execSQL(CREATE_REPORT_ITEM_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS LocationList");


        // Create tables again
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    public String checkItemOnList(String UserId) {
        // Returns "NewItem" when no row has this UserId, otherwise "Exist///" followed by a row
        // index.
        String result = "";

        String selectQuery = "SELECT  * FROM LocationList ORDER BY timestamp DESC";

        // Every row of every user is scanned, since the query has no WHERE clause.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        int pos = 0;
        int counts = 0;
        // looping through all rows
        if (cursor.moveToFirst()) {
            int row = 0;
            do {
                String id = cursor.getString(cursor.getColumnIndex("UserId"));
                // pos keeps the index of the last hit in newest-first order, counted over every
                // user's rows. For example, rows B, A, C, A searched for A give counts 2 and
                // "Exist///3".
                if (id.equals(UserId)) {
                    pos = row;
                    counts++;
                }
                row++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (counts > 0) {
            result = "Exist///" + pos;
        } else {
            result = "NewItem";
        }

        return result;

    }


    /**
     * Returns SQLiteDatabase.insert's result as text: the new row ID, or "-1" when the insert
     * fails.
     */
    public String insertItem(String UserId, String Latitude, String Longitude, String VehicleNo, String TimeStamp) {

        // Get reference of writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // create ContentValues to add key "column"/value to be inserted

        ContentValues values = new ContentValues();
        values.put("UserId", UserId);
        values.put("Latitude", Latitude);
        values.put("Longitude", Longitude);
        values.put("VehicleNo", VehicleNo);
        values.put("timestamp", TimeStamp);


        // insert row
        long insert = db.insert("LocationList", null, values);

        // Closing here ends the helper's connection; the next getWritableDatabase or
        // getReadableDatabase call reopens it.
        db.close(); // Closing database connection

        return insert + "";

    }

    // Get Single Item


    public LocationData getItem(String ID) {
        System.out.println("" + ID);
        // Get reference of readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // The ID is passed as a bound argument, so it is matched as a value and never spliced into
        // the SQL text.
        Cursor cursor = db.query("LocationList", new String[]{"ID",
                        "UserId", "VehicleNo", "Latitude", "Longitude", "timestamp",}, "ID=?",
                new String[]{ID}, null, null, null, null);
        // An ID with no row gives null, as the callers expect.
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        // build location item object
        LocationData data = new LocationData(cursor.getInt(cursor.getColumnIndex("ID")), cursor.getString(cursor.getColumnIndex("UserId")),
                cursor.getString(cursor.getColumnIndex("VehicleNo")), cursor.getString(cursor.getColumnIndex("Latitude")),
                cursor.getString(cursor.getColumnIndex("Longitude")), cursor.getString(cursor.getColumnIndex("timestamp")));
        cursor.close();

        // return item
        return data;
    }

    /**
     * Deletes every row but keeps the table, so AUTOINCREMENT goes on counting from the last ID
     * used rather than restarting at 1.
     */
    public void onTruncate() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM LocationList");
        db.close();
    }

    /**
     * Builds one LocationData per row, newest timestamp first; an empty table gives an empty list,
     * never null.
     */
    public List<LocationData> getAllItems() {
        List<LocationData> itemList = new ArrayList<LocationData>();

        String selectQuery = "SELECT  * FROM LocationList ORDER BY timestamp DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                LocationData data = new LocationData(cursor.getInt(cursor.getColumnIndex("ID")), cursor.getString(cursor.getColumnIndex("UserId")),
                        cursor.getString(cursor.getColumnIndex("VehicleNo")), cursor.getString(cursor.getColumnIndex("Latitude")),
                        cursor.getString(cursor.getColumnIndex("Longitude")), cursor.getString(cursor.getColumnIndex("timestamp")));

                data.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                data.setVehicleNo(cursor.getString(cursor.getColumnIndex("VehicleNo")));
                data.setLatitude(cursor.getString(cursor.getColumnIndex("Latitude")));
                data.setLongitude(cursor.getString(cursor.getColumnIndex("Longitude")));
                data.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));

                // Adding item to list
                itemList.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // return Item list
        return itemList;
    }

    // Getting item Count

    public int getItemsCount() {
        // Counts by loading every row into a cursor and reading getCount, so the cost grows with
        // the table.
        String countQuery = "SELECT  * FROM LocationList";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Updating item Details

    public int updateItem(LocationData data) {

        // Get reference of writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // Rewrites the user, vehicle and coordinates of the row whose ID matches data.getId() and
        // leaves timestamp unchanged. The return value is the number of rows changed: 0 when no
        // row has that ID.
        ContentValues values = new ContentValues();
        values.put("UserId", data.getUserId());
        values.put("VehicleNo", data.getVehicleNo());
        values.put("Latitude", data.getLatitude());
        values.put("Longitude", data.getLongitude());


        return db.update("LocationList", values, "ID = ?",
                new String[]{String.valueOf(data.getId())});

    }

    // Deleting item Details

    public void deleteItem(LocationData data) {

        // Get reference of writable DB
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the item's ID selects the row; the other fields of data are not consulted.
        db.delete("LocationList", "ID = ?", new String[]{String.valueOf(data.getId())});

        db.close();
    }


    /**
     * Builds the same list as getAllItems but with the oldest timestamp first; an empty table
     * gives an empty list.
     */
    public List<LocationData> getAllItemsASC() {
        List<LocationData> itemList = new ArrayList<LocationData>();

        String selectQuery = "SELECT  * FROM LocationList ORDER BY timestamp ASC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                LocationData data = new LocationData(cursor.getInt(cursor.getColumnIndex("ID")), cursor.getString(cursor.getColumnIndex("UserId")),
                        cursor.getString(cursor.getColumnIndex("VehicleNo")), cursor.getString(cursor.getColumnIndex("Latitude")),
                        cursor.getString(cursor.getColumnIndex("Longitude")), cursor.getString(cursor.getColumnIndex("timestamp")));

                data.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                data.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
                data.setVehicleNo(cursor.getString(cursor.getColumnIndex("VehicleNo")));
                data.setLatitude(cursor.getString(cursor.getColumnIndex("Latitude")));
                data.setLongitude(cursor.getString(cursor.getColumnIndex("Longitude")));
                data.setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
                // Adding item to list
                itemList.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // return Item list
        return itemList;
    }

}
