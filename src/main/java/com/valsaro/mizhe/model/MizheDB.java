/*
 * Keeps a local SQLite table of regions, with an id, name, parent id and alias in each row, and
 * answers lookups against it. The open helper creates the table empty. saveRegion fills it by
 * running one SQL statement per line of a raw resource inside a transaction, then stores the
 * region code in preferences. getRegionModelList starts that fill when parent_id "1" has no rows.
 * Most read methods catch SQLiteException, log it and return null, but isRegionNull lets it reach
 * the caller.
 */
package com.valsaro.mizhe.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理数据库
 */
public class MizheDB {
	private static final String TAG = "MizheDB";
	/**
	 * Raising this number makes existing installs run onUpgrade, which only logs, so the existing
	 * table keeps its schema and rows.
	 */
	private static int DATABASE_VERSION = 9;
	private static final String DATABASE_NAME = "mizhe.db";

	private final String TABLE_REGION = "table_region";

	private DatabaseHelper helper;
	private Context context;

	public MizheDB(Context context) {
		this.context = context;
		helper = new DatabaseHelper(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void close() {
		helper.close();
	}

	private class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_REGION + "(id INTEGER unsigned NOT NULL UNIQUE,name varchar(90) NOT NULL,parent_id INTEGER unsigned NOT NULL,alias varchar(114) NOT NULL)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			LogUtils.debug(TAG, "onUpgrade " + oldVersion + " " + newVersion);
		}
	}

	public void saveRegion(){
		InputStream in = MizheApplication.getApp().getResources().openRawResource(R.raw.region_build);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line = null;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// The delete and the reload share one transaction, so a failing statement also rolls
			// back the delete and the previous rows stay in place.
			db.beginTransaction();
			try {
				db.execSQL("delete from " + TABLE_REGION);
				// Each resource line must be one complete SQL statement, since execSQL runs a
				// single statement per call.
				while(((line = reader.readLine())!= null)){
					db.execSQL(line);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			// Reached only after the transaction commits; an exception from execSQL skips this, so
			// the stored value marks a finished load.
			PreferenceUtils.putInt(MizheApplication.getApp(), "pref_region_db_ver", (int) MizheUtils.getRegionCode());
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.reportError(MizheApplication.getApp(), "get db address erro ,e = " + e.toString());
		}
	}

	/**
	 * Returns the name from the first row whose id matches, or null when no row matches or the
	 * query fails.
	 */
	public String getRegionName(int id){
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select name from " + TABLE_REGION + " where id=?;", new String[]{String.valueOf(id)});
			String regionName = null;
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				regionName = cursor.getString(0);
			}
			cursor.close();
			return regionName;
		} catch (SQLiteException e ) {
			LogUtils.logThrowable(TAG, e);
		}
		return null;
	}

	public List<RegionModel> getRegionModelList(String parentId){
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + TABLE_REGION + " where parent_id=?;", new String[]{parentId});
			int count = cursor.getCount();
			List<RegionModel> list = null;
			// No rows gives null, not an empty list; for parent "1" the table is reloaded, but
			// this call still returns null, so the caller has to query again.
			if(count == 0){
				if(TextUtils.equals(parentId, "1")){
					saveRegion();
				}
			} else {
				list = new ArrayList<RegionModel>();
				cursor.moveToFirst();
				for (int i = 0 ; i < count ; i ++) {
					// Columns come back in table order id, name, parent_id, alias, and RegionModel
					// gets the first three as strings.
					RegionModel regionModel = new RegionModel(cursor.getString(0), cursor.getString(1), cursor.getString(2));
					list.add(regionModel);
					cursor.moveToNext();
				}
				cursor.close();
			}
			return list;
		} catch (SQLiteException e ) {
			LogUtils.logThrowable(TAG, e);
		}
		return null;
	}
	
	/**
	 * The argument is matched against the name column even though the parameter is called id; the
	 * first matching row is used.
	 */
	public RegionModel getRegionModel(String id){
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from " + TABLE_REGION + " where name=?;", new String[]{id});
			RegionModel regionModel = null;
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				regionModel = new RegionModel(cursor.getString(0), cursor.getString(1), cursor.getString(2));
			} 
			cursor.close();
			return regionModel;
		} catch (SQLiteException e ) {
			LogUtils.logThrowable(TAG, e);
		}
		return null;
	}
	
	/**
	 * True when the table has no rows; there is no try block here, so a SQLiteException reaches
	 * the caller.
	 */
	public boolean isRegionNull(){
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select id from " + TABLE_REGION, null);
		int count = cursor.getCount();
		boolean isNull = true ;
		if(count > 0){
			isNull = false ;
		}
		cursor.close();
		return isNull ;
		
	}

}
