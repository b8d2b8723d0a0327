/*
 * Wraps the single table of short links and target URLs: open fetches a writable database from the
 * helper, insert and delete change rows, getLista returns all rows and getDwo and getUrl read one
 * column by id. Every query uses db, which stays null until open is called.
 */
package com.daltaren.dwo.es;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DwoDBAdapter {
	
	private SQLiteDatabase db;
	private DwoSQLiteHelper dbHelper;
	private String[] allColumns = { DwoSQLiteHelper.COLUMN_ID, DwoSQLiteHelper.COLUMN_DWO, DwoSQLiteHelper.COLUMN_URL };

	public DwoDBAdapter(Context context) {
		dbHelper = new DwoSQLiteHelper(context);
	}
	
	public void open() throws SQLException {
		// The first call creates the table through the helper's onCreate; later calls return the
		// open database.
		db = dbHelper.getWritableDatabase();
	}
	
	public void close() {
		dbHelper.close();
	}
	
	public void insert(String dwo, String url){
		// Bound ? arguments store text with quotes unchanged; the id comes from autoincrement.
		db.execSQL("INSERT INTO "+DwoSQLiteHelper.TABLE_DWO+" ("+DwoSQLiteHelper.COLUMN_DWO+", "+DwoSQLiteHelper.COLUMN_URL+") VALUES (?, ?)", new Object[] { dwo, url });
	}

	public void delete(String dwo){
		// Deletes every row whose dwo matches, duplicates included.
		db.execSQL("DELETE FROM "+DwoSQLiteHelper.TABLE_DWO+" WHERE "+DwoSQLiteHelper.COLUMN_DWO+" = ?", new Object[] { dwo });
	}

	public Cursor getLista(){
		
		// The _id alias lets list adapters bind the cursor; the caller must close it.
		return db.rawQuery("SELECT "+DwoSQLiteHelper.COLUMN_ID+" AS _id, "+DwoSQLiteHelper.COLUMN_DWO+" AS dwo, "+DwoSQLiteHelper.COLUMN_URL+" AS url FROM "+DwoSQLiteHelper.TABLE_DWO+";", null);

	    }



    //Obtener una sola fila
    public String getDwo(int id){

        String str_dwo = null;

        Cursor c = db.rawQuery("SELECT "+DwoSQLiteHelper.COLUMN_DWO+" FROM "+DwoSQLiteHelper.TABLE_DWO+" WHERE " + DwoSQLiteHelper.COLUMN_ID + "=" + id, null);
        // When no row matches, moveToFirst is false and null is returned.
        if (c != null && c.moveToFirst()) {
            str_dwo = c.getString(c.getColumnIndex(DwoSQLiteHelper.COLUMN_DWO));
        }
        c.close();

        return str_dwo;

    }

    //Obtener una sola fila
    public String getUrl(int id){

        String str_url = null;

        // The id is an int, so the concatenated filter holds only digits.
        Cursor c = db.rawQuery("SELECT "+DwoSQLiteHelper.COLUMN_URL+" FROM "+DwoSQLiteHelper.TABLE_DWO+" WHERE " + DwoSQLiteHelper.COLUMN_ID + "=" + id, null);
        if (c != null && c.moveToFirst()) {
            str_url = c.getString(c.getColumnIndex(DwoSQLiteHelper.COLUMN_URL));
        }
        c.close();

        return str_url;

    }


	}
