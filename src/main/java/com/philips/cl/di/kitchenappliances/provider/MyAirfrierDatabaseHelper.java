/*
 * SQLiteOpenHelper for the app database, version 2, with three tables: recipes, ingredients and
 * viewed recipes. The nested interfaces hold the table and column names, which the content
 * provider and the ContentValues builders use. One lazily created instance is shared through
 * getInstance. onCreate builds the tables, and onUpgrade drops and rebuilds them. The
 * viewed-recipe methods at the end read and write the third table directly, without the provider.
 */
package com.philips.cl.di.kitchenappliances.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyAirfrierDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Table name constants; the string values are what SQLite stores and what the provider's URIs
	 * end with.
	 */
	public interface Tables {
		String RECIPE_TABLE = "shopping_list_table";
		String INGREDIENTS_TABLE = "shopping_items_table";
		String RECIPE_VIEWED_TABLE = "analytics_recipe_viewed_table";

	}

	public interface RecipeColumns {
		String ID = "_id";
		String RECIPE_ID = "recipe_id";
		String NAME = "name";
		String ENGLISH_NAME = "english_name";
		String IS_DELETED = "is_deleted";
		String IS_EDITED = "is_edited";
	}

	public interface IngredientsColumns {
		String ID = "_id";
		String RECIPE_ID = "recipe_id";
		String INGREDIENT_ID = "ingredient_id";
		String NAME = "name";
		String QUANTITY = "quantity";
		String UNIT = "unit";
		String ENGLISH_NAME = "english_name";
		String IS_DELETED = "is_deleted";
		String IS_EDITED = "is_edited";
		String IS_PURCHASED = "is_purchased";
	}
	
	public interface RecipeViewedColumns {
		String ID = "_id";
		String RECIPE_ENG_TITLE = "recipe_english_title";
		String RECIPE_TYPE = "recipe_type";
		
	}

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which wipes all three tables.
	 */
	private static final int DATABASE_VERSION = 2;

	public static final String DATABASE_NAME = "MyAirfrier.db";

	private static MyAirfrierDatabaseHelper mInstance = null;

	public MyAirfrierDatabaseHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The instance is built with the application context, so callers passing an activity do not
	 * tie it to the helper; later calls ignore their argument and return the first instance.
	 */
	public static MyAirfrierDatabaseHelper getInstance(Context ctx) {

		if (mInstance == null) {
			mInstance = new MyAirfrierDatabaseHelper(ctx.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// NAME is NOT NULL in the recipe and ingredients tables, and ingredients also need
		// RECIPE_ID; inserts that lack them fail, which the provider sees as a -1 row id.
		db.execSQL("CREATE TABLE " + Tables.RECIPE_TABLE + "(" + RecipeColumns.ID + " INTEGER PRIMARY KEY"
				+ " AUTOINCREMENT" + ", " + RecipeColumns.RECIPE_ID + " TEXT" + ", " + RecipeColumns.NAME + " TEXT NOT NULL"
				+ ", " + RecipeColumns.ENGLISH_NAME + " TEXT" + ", " + RecipeColumns.IS_DELETED + " INTEGER" + ", "
				+ RecipeColumns.IS_EDITED + " INTEGER" + ")");
		db.execSQL("CREATE TABLE " + Tables.INGREDIENTS_TABLE + "(" + IngredientsColumns.ID + " INTEGER PRIMARY KEY" + " AUTOINCREMENT"
				+ ", " + IngredientsColumns.RECIPE_ID + " TEXT NOT NULL" + ", " + IngredientsColumns.INGREDIENT_ID + " TEXT"+ "," + IngredientsColumns.NAME
				+ " TEXT NOT NULL" + ", " + IngredientsColumns.QUANTITY + " TEXT" + ", " + IngredientsColumns.UNIT + " TEXT" + ", "
				+ IngredientsColumns.ENGLISH_NAME + " TEXT" + ", " + IngredientsColumns.IS_DELETED + " INTEGER" + ", "
				+ IngredientsColumns.IS_EDITED + " INTEGER" + ", " + IngredientsColumns.IS_PURCHASED + " INTEGER" + ")");
		db.execSQL("CREATE TABLE " + Tables.RECIPE_VIEWED_TABLE + "(" + RecipeViewedColumns.ID + " INTEGER PRIMARY KEY" + " AUTOINCREMENT"
				+ ", " + RecipeViewedColumns.RECIPE_ENG_TITLE + " TEXT"
				+ "," + RecipeViewedColumns.RECIPE_TYPE + " TEXT" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// All three tables are dropped whatever the old and new versions are, so every stored row
		// is lost on upgrade before onCreate recreates them.
		db.execSQL("DROP TABLE IF EXISTS " + Tables.INGREDIENTS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + Tables.RECIPE_TABLE);
		 db.execSQL("DROP TABLE IF EXISTS " + Tables.RECIPE_VIEWED_TABLE);

		// Create new tables
		onCreate(db);
	}
	
	/**
	* Inserts the English title and type of a viewed recipe
	*/
	public boolean insertRecipeViewedDetails(String recipeTitle, String serverTag){
		
		// Returns true in every case; the row id from insert is not used, so a failed insert
		// cannot be told apart from a good one.
		SQLiteDatabase db = this.getWritableDatabase();
		 
		ContentValues contentValues = new ContentValues();
		contentValues.put(RecipeViewedColumns.RECIPE_ENG_TITLE,recipeTitle );
		contentValues.put(RecipeViewedColumns.RECIPE_TYPE,serverTag );
	
		// Inserting Row
		db.insert(Tables.RECIPE_VIEWED_TABLE, null, contentValues);
	
		return true;
	}

	/**
	* Checks whether a viewed recipe with this title (case-insensitive) and type is already stored
	*/
	public boolean checkIfRecipeExists(String recipeTitle,String serverTag){
		 
		SQLiteDatabase db = this.getReadableDatabase();
		// COLLATE NOCASE applies to the title only, so "FRIES" matches a stored "fries", while the
		// type must match exactly.
		Cursor cursor = db.rawQuery("SELECT * FROM " + Tables.RECIPE_VIEWED_TABLE + " WHERE " +RecipeViewedColumns.RECIPE_ENG_TITLE+ "=? COLLATE NOCASE AND " + RecipeViewedColumns.RECIPE_TYPE+ "=?" ,
				new String[] { recipeTitle,serverTag });
		boolean isRecipeExists = false;
		if (cursor.getCount() > 0) {
			isRecipeExists = true;
		}
		cursor.close();
		return isRecipeExists;
	}
	
	/**
	* Returns the number of rows in the viewed recipes table
	*/
	public int getRecipeCount() {
	    // Fetches every row and takes the cursor's count, so the result is the total number of
	    // viewed-recipe rows, 0 for an empty table.
	    String countQuery = "SELECT  * FROM " + Tables.RECIPE_VIEWED_TABLE;
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(countQuery, null);
	    int cnt = cursor.getCount();
	    cursor.close();
	    return cnt;
	}
	
}
