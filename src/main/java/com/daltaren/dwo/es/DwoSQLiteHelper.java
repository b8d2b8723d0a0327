/*
 * Defines the schema of the one local table and creates it when the database file is new. Any
 * version change drops the table and rebuilds it empty.
 */
package com.daltaren.dwo.es;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DwoSQLiteHelper extends SQLiteOpenHelper {

	 public static final String TABLE_DWO = "dw_dwo";

	  private static final String DATABASE_NAME = "dwo.db";
	  
	  /**
	   * Named _id so list adapters can bind cursors over this table.
	   */
	  public static final String COLUMN_ID = "_id";
	  public static final String COLUMN_DWO = "dwo";
	  public static final String COLUMN_URL = "url";

	  /**
	   * Raising this makes existing installs run onUpgrade, which deletes their stored links.
	   */
	  private static final int DATABASE_VERSION = 1;

	  // Database creation sql statement
	  private static final String DATABASE_CREATE = "create table " + TABLE_DWO + "(" 
			  + COLUMN_ID + " integer primary key autoincrement, " 
	  		  + COLUMN_DWO + " text not null, "
			  + COLUMN_URL + " text not null" 
			  + ");";  
	  
	  public DwoSQLiteHelper(Context context) {
	    // A null cursor factory selects the default cursor.
	    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	  }

	  @Override
	  public void onCreate(SQLiteDatabase database) {
	    database.execSQL(DATABASE_CREATE);
	  }

	  @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	    Log.w(DwoSQLiteHelper.class.getName(),
	        "Upgrading database from version " + oldVersion + " to "
	            + newVersion + ", which will destroy all old data");
	    // Drops the table and recreates it, so all saved links are lost.
	    db.execSQL("DROP TABLE IF EXISTS " + TABLE_DWO);
	    onCreate(db);
	  }
}
