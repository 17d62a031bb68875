/*
 * Content provider over the SQLite database from MyAirfrierDatabaseHelper, with URIs for exactly
 * two tables, recipes and ingredients. Each operation gets the writable database from the shared
 * helper, matches the URI to a table code, and runs the query, insert, update or delete on that
 * table. Query, insert, update and delete throw SQLException for any other URI. Query cursors
 * watch their URI, and among these methods only bulkInsert, for the ingredients table, sends
 * change notifications.
 */
package com.philips.cl.di.kitchenappliances.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.philips.cl.di.kitchenappliances.provider.MyAirfrierDatabaseHelper.Tables;

public class MyAirfrierContentProvider extends ContentProvider {

	public static final String AUTHORITY = "com.philips.cl.di.kitchenappliances.provider.MyAirfrierContentProvider";

	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

	public static final Uri RECIPE_TABLE_URI = Uri.parse(AUTHORITY_URI + "/" + Tables.RECIPE_TABLE);
	public static final Uri INGREDIENTS_TABLE_URI = Uri.parse(AUTHORITY_URI + "/" + Tables.INGREDIENTS_TABLE);

	private static final int RECIPE_TABLE_CODE = 1;
	private static final int INGREDIENTS_TABLE_CODE = 2;

	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI(AUTHORITY, Tables.RECIPE_TABLE, RECIPE_TABLE_CODE);
		uriMatcher.addURI(AUTHORITY, Tables.INGREDIENTS_TABLE, INGREDIENTS_TABLE_CODE);
	}

	private MyAirfrierDatabaseHelper databaseHelper;

	/**
	 * Reassigned from the shared helper at the start of each operation; it holds no state between
	 * calls.
	 */
	private SQLiteDatabase myDb;

	@Override
	public boolean onCreate() {
		databaseHelper = MyAirfrierDatabaseHelper.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		myDb = databaseHelper.getWritableDatabase();

		switch (uriMatcher.match(uri)) {
		case RECIPE_TABLE_CODE:
			qb.setTables(Tables.RECIPE_TABLE);
			break;
		case INGREDIENTS_TABLE_CODE:
			qb.setTables(Tables.INGREDIENTS_TABLE);

			break;
		default:
			throw new SQLException("Failed to query " + uri);
		}

		final Cursor c = qb.query(myDb, projection, selection, selectionArgs, null, null, sortOrder);
		// Registers the cursor for change notifications on this URI, so a notifyChange on it, as
		// bulkInsert sends, tells observers to reload.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is given for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {

		myDb = databaseHelper.getWritableDatabase();

		long row_id;
		switch (uriMatcher.match(uri)) {
		case RECIPE_TABLE_CODE:

			// Returns the new row id, or -1 on failure. A positive id gives back the URI with it
			// appended, for example .../shopping_list_table/7.
			row_id = myDb.insert(Tables.RECIPE_TABLE, "", contentValues);
			if (row_id > 0) {

				return ContentUris.withAppendedId(uri, row_id);
			}
			break;
		case INGREDIENTS_TABLE_CODE:

			row_id = myDb.insert(Tables.INGREDIENTS_TABLE, "", contentValues);

			if (row_id > 0) {
				return ContentUris.withAppendedId(uri, row_id);
			}
			break;
		default:
			throw new SQLException("Failed to insert row into " + uri);
		}

		// Reached only when the insert did not return a positive row id.
		return null;
	}

	@Override
	public int delete(Uri uri, String whereClause, String[] whereArgs) {
		int numRowsDeleted;
		myDb = databaseHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case RECIPE_TABLE_CODE:
			numRowsDeleted = myDb.delete(Tables.RECIPE_TABLE, whereClause, whereArgs);
			break;
		case INGREDIENTS_TABLE_CODE:
			numRowsDeleted = myDb.delete(Tables.INGREDIENTS_TABLE, whereClause, whereArgs);
			break;
		default:
			throw new SQLException("Failed to find table indicated by " + uri);
		}
		return numRowsDeleted;
	}

	@Override
	public int update(Uri uri, ContentValues contentValues, String whereClause, String[] whereArgs) {

		myDb = databaseHelper.getWritableDatabase();
		int numRowsUpdated;
		switch (uriMatcher.match(uri)) {
		case RECIPE_TABLE_CODE:
			numRowsUpdated = myDb.update(Tables.RECIPE_TABLE, contentValues, whereClause, whereArgs);
			break;
		case INGREDIENTS_TABLE_CODE:

			numRowsUpdated = myDb.update(Tables.INGREDIENTS_TABLE, contentValues, whereClause, whereArgs);
			break;
		default:
			throw new SQLException("Failed to update " + uri);
		}

		return numRowsUpdated;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] contentValues) {

		int numInserted = 0;

		myDb = databaseHelper.getWritableDatabase();

		// The recipe URI does nothing here and returns 0. An unmatched URI is not rejected either
		// and also returns 0.
		switch (uriMatcher.match(uri)) {
		case RECIPE_TABLE_CODE:
			break;
		case INGREDIENTS_TABLE_CODE:
			// All rows go in one transaction: an insert that fails throws before
			// setTransactionSuccessful, so endTransaction rolls back every row of the batch. An
			// empty array commits nothing and returns 0.
			myDb.beginTransaction();
			try {
				for (ContentValues cv : contentValues) {
					long newID = myDb.insert(Tables.INGREDIENTS_TABLE, null, cv);
					if (newID <= 0) {
						throw new SQLException("Failed to insert row into " + uri);
					}

					// Sent once per inserted row, so observers of the URI may reload several times
					// during one batch.
					getContext().getContentResolver().notifyChange(uri, null);
					// Set to the full array length on each pass, so after a full loop it equals
					// the number of rows written.
					numInserted = contentValues.length;
				}
				myDb.setTransactionSuccessful();
			} finally {
				myDb.endTransaction();
			}

			break;
		}
		return numInserted;
	}
}
