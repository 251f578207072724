/*
 * Keeps a local SQLite table of bus stops, each holding an id, a name and coordinates stored as
 * text. addStop inserts a stop only when no row with the same stop_id exists. getStops reads every
 * row back as a list of string maps. Both methods close the database after use.
 */
package com.ralnevex.ctabustracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DBController extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "CicagoDatabase.db";
    /**
     * Raising this value makes onUpgrade run on existing installs, which drops StopList and every
     * stop saved in it.
     */
    private static final int DATABASE_VERSION = 1;
    private final Context context;

    public DBController(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is an integer primary key, so SQLite assigns it when an insert omits it. The
        // longtitude spelling must match the column names used in addStop and getStops.
        String SQLQuery = "create table StopList(" +
                "id integer primary key, " +
                "stop_id text, " +
                "stop_name text, " +
                "latitude text, " +
                "longtitude text)";
        db.execSQL(SQLQuery);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS StopList");
        onCreate(db);

    }

    /**
     * The table has no unique constraint on stop_id, so this lookup is the only thing that keeps
     * duplicate stops out.
     */
    public void addStop(String stop_id, String stop_name, String stop_latitude, String stop_longtitude)
    {
        SQLiteDatabase sqldb;
        sqldb=getReadableDatabase();
        String query="select * from StopList where stop_id = ?";
        // A null stop_id is looked up as the empty string, because rawQuery takes its bind
        // arguments as strings.
        Cursor cursor=sqldb.rawQuery(query, new String[]{stop_id == null ? "" : stop_id});
        if(cursor.getCount()<=0)
        {
            cursor.close();
            Log.e("","Stop not available");

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("stop_id", stop_id);
            values.put("stop_name", stop_name);
            values.put("latitude", stop_latitude);
            values.put("longtitude", stop_longtitude);
            db.insert("StopList", null, values);
            db.close();
        }else
        {
            cursor.close();
            sqldb.close();
            Log.e("","Stop available");
        }
    }

    /**
     * Each map uses the keys s_Id, s_Name, s_Latitude and s_Longtitude; an empty table yields an
     * empty list.
     */
    public ArrayList<HashMap<String, String>> getStops()
    {
        ArrayList<HashMap<String, String>> StopList;
        StopList = new ArrayList<HashMap<String, String>>();
        SQLiteDatabase sqldb;
        sqldb=getReadableDatabase();
        String query="select * from StopList";
        Cursor cursor=sqldb.rawQuery(query, null);
        if(cursor.getCount()!=0) {
            if (cursor.moveToFirst()) {
                do {

                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("s_Id", cursor.getString(cursor.getColumnIndex("stop_id")));
                    data.put("s_Name", cursor.getString(cursor.getColumnIndex("stop_name")));
                    data.put("s_Latitude", cursor.getString(cursor.getColumnIndex("latitude")));
                    data.put("s_Longtitude", cursor.getString(cursor.getColumnIndex("longtitude")));
                    StopList.add(data);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        sqldb.close();
        return StopList;
    }

}
