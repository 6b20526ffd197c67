/*
 * SQLite helper that owns one table of persons in its own database file. Each method opens the
 * database through the helper and runs one statement. Callers build ContentValues and where
 * clauses themselves, with the column names from onCreate.
 */
package oms.mmc.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The bazi plugin's saved persons: one row each with name, sex (the gender as entered), dayType,
 * year, month, day, time (two-hour period index) and date (the date text as shown).
 */
public class PersonDatabase extends SQLiteOpenHelper {
	private static final String TABLE = "persons";

	public PersonDatabase(Context context) {
		// Version 1; onCreate runs only when the database file does not exist yet.
		super(context, "bazi_persons.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT means ids of deleted rows are never reused.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, sex INTEGER,"
				+ " dayType INTEGER, year INTEGER, month INTEGER, day INTEGER, time INTEGER, date TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public long insertPerson(ContentValues values) {
		// Returns the new row id, or -1 when the insert fails.
		return getWritableDatabase().insert(TABLE, null, values);
	}

	/** All persons, oldest first. The caller closes the cursor before closing this helper. */
	public Cursor queryPersons() {
		// Sorted by _id, which with AUTOINCREMENT is insertion order.
		return getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
	}

	public int updatePerson(String where, String[] whereArgs, ContentValues values) {
		// Returns the number of rows changed; a null where clause matches every row.
		return getWritableDatabase().update(TABLE, values, where, whereArgs);
	}

	public int deletePerson(String where, String[] whereArgs) {
		// Returns the number of rows deleted; a null where clause deletes all rows.
		return getWritableDatabase().delete(TABLE, where, whereArgs);
	}
}
