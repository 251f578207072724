/*
 * Keeps the app's three SQLite tables behind one class. A static SQLiteOpenHelper creates the
 * tables the first time the file is opened, and open() stores its writable connection in db. Every
 * insert, query and delete then runs on that connection. Each presence check goes through the
 * private exists() query. The train-station methods reuse the saved-route ones, with the station's
 * mapid stored in the rtid column.
 */
package com.galvevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvevio.model.RouteSearchItem;
import com.galvevio.model.SavedRouteModel;

import java.util.ArrayList;

/**
 * The app's own tables: the station search table seeded from rt_json.json, the saved bus routes
 * and train stations, and the route reminders. Call open() before any other method.
 */
public class DataBase {

	/**
	 * Raising DATABASE_VERSION makes the helper run onUpgrade on the next open, which drops all
	 * three tables and recreates them empty.
	 */
	private static final String DATABASE_NAME = "CtaTracker.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * These names are concatenated straight into the create and drop SQL in DatabaseHelper, so
	 * they must stay plain SQL identifiers.
	 */
	private static final String TABLE_SEARCH = "SearchRoute";
	private static final String TABLE_SAVED = "SavedRoute";
	private static final String TABLE_REMIND = "RemindRoute";

	/** One helper, and so one connection, for the application, however many DataBase objects open it. */
	private static DatabaseHelper helper;
	/**
	 * Null until open() runs; every method below uses it directly.
	 */
	private SQLiteDatabase db;

	/**
	 * The static helper keeps only the application context, never the Activity passed in. A helper
	 * built for a different application context is replaced, and the class lock stops two threads
	 * from each building one.
	 */
	public DataBase(Context context) {
		Context application = context.getApplicationContext();
		synchronized (DataBase.class) {
			if (helper == null || helper.application != application) {
				helper = new DatabaseHelper(application);
			}
		}
	}

	public void open() {
		// The first call creates the file and runs onCreate; the helper hands back the same
		// connection on later calls.
		db = helper.getWritableDatabase();
	}

	/** True when a station with this mapid is already in the search table. */
	public boolean searchCheckRoute(String mapid) {
		return exists(TABLE_SEARCH, "st_mapid", mapid);
	}

	/**
	 * Inserts without looking for an existing mapid, and the table has no unique constraint, so a
	 * caller wanting one row per station checks searchCheckRoute first; returns -1 when the insert
	 * fails.
	 */
	public long addRouteToSearchTable(RouteSearchItem item) {
		ContentValues values = new ContentValues();
		values.put("st_name", item.getStName());
		values.put("st_color", item.getStColor());
		values.put("st_mapid", item.getStMapid());
		return db.insert(TABLE_SEARCH, null, values);
	}

	/** Stations whose name holds the text, in name order. */
	public ArrayList<RouteSearchItem> getallSearchRoute(String text) {
		ArrayList<RouteSearchItem> list = new ArrayList<RouteSearchItem>();
		// The text is bound wrapped in %, so "lark" matches "Clark". A % or _ inside text also
		// acts as a LIKE wildcard, and a null text becomes the pattern "%null%".
		Cursor c = db.query(TABLE_SEARCH, new String[] { "st_name", "st_color", "st_mapid" },
				"st_name LIKE ?", new String[] { "%" + text + "%" }, null, null, "st_name");
		while (c.moveToNext()) {
			// Columns are read by position, so this order must match the projection above.
			list.add(new RouteSearchItem(c.getString(0), c.getString(1), c.getString(2)));
		}
		c.close();
		return list;
	}

	public ArrayList<SavedRouteModel> getallSavedRoute() {
		ArrayList<SavedRouteModel> list = new ArrayList<SavedRouteModel>();
		// Ordering by id, which SQLite hands new rows in ascending order, lists routes in the
		// order they were saved.
		Cursor c = db.query(TABLE_SAVED, new String[] { "rtid", "rt_name", "rt_saved_name", "rt_type", "rt_json" },
				null, null, null, null, "id");
		while (c.moveToNext()) {
			list.add(new SavedRouteModel(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
		}
		c.close();
		return list;
	}

	/** Returns the new row id, or -1 when the insert fails. */
	public long addRouteToSaveRouteTable(String rtid, String rtName, String rtSavedRtName, String rttype, String rtjson) {
		ContentValues values = new ContentValues();
		values.put("rtid", rtid);
		values.put("rt_name", rtName);
		values.put("rt_saved_name", rtSavedRtName);
		values.put("rt_type", rttype);
		values.put("rt_json", rtjson);
		return db.insert(TABLE_SAVED, null, values);
	}

	public boolean checkRouteAlreadySaved(String rtid) {
		return exists(TABLE_SAVED, "rtid", rtid);
	}

	/**
	 * Train stations live in the saved table with their mapid in rtid, so this method and
	 * deleteTrainRoute only delegate to the bus methods.
	 */
	public boolean saveCheckRoute(String mapid) {
		return checkRouteAlreadySaved(mapid);
	}

	/** Returns the number of rows removed. */
	public long deleteDataFromSavedRoute(String rtid) {
		// Removes every row with this rtid, duplicates included, and returns 0 when none match.
		return db.delete(TABLE_SAVED, "rtid = ?", new String[] { rtid });
	}

	public long deleteTrainRoute(String mapid) {
		return deleteDataFromSavedRoute(mapid);
	}

	public boolean checkRouteAlreadyRemind(String rt) {
		return exists(TABLE_REMIND, "rtid", rt);
	}

	private boolean exists(String table, String column, String value) {
		// A null value is looked up as the empty string, so it matches only rows whose column
		// holds "".
		Cursor c = db.query(table, new String[] { column }, column + " = ?",
				new String[] { value == null ? "" : value }, null, null, null);
		// Any number of matching rows gives true, so duplicates do not change the answer.
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}

	/**
	 * Its application field lets the DataBase constructor tell whether the shared helper belongs
	 * to the current application context.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		final Context application;

		DatabaseHelper(Context application) {
			super(application, DATABASE_NAME, null, DATABASE_VERSION);
			this.application = application;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + TABLE_SEARCH + "(id integer primary key, st_name text, st_color text, st_mapid text)");
			db.execSQL("create table " + TABLE_SAVED + "(id integer primary key, rtid text, rt_name text, "
					+ "rt_saved_name text, rt_type text, rt_json text)");
			db.execSQL("create table " + TABLE_REMIND + "(id integer primary key, rtid text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade discards saved routes and reminders along with the search table, which
			// comes back empty and has to be seeded again.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SAVED);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMIND);
			onCreate(db);
		}
	}
}
