/*
 * Looks up regions in an SQLite file copied from a raw resource into Consts.dbsDir the first time
 * it is opened. getInstance makes one shared instance on first use, whose constructor opens the
 * database once. Each query method binds its argument as a parameter, builds RegionModel objects
 * from the first three columns, and returns null when SQLite throws.
 */
package com.valsaro.mizhe.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.RegionModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class RegionDatabase {
	
	private SQLiteDatabase database;
	
    private static RegionDatabase instance;
	
	public RegionDatabase() {
		database = openDatabase();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * The instance is created on the first call and reused afterwards, so the copy and open happen
	 * once per process through this path.
	 */
	public static RegionDatabase getInstance() {
        if(instance == null) {
            instance = new RegionDatabase();
        }
        return instance;
	}
	
	private static SQLiteDatabase openDatabase() {
		File dbDir = new File(Consts.dbsDir);
		// mkdir makes only the last directory, so the parent of Consts.dbsDir must already exist
		// or the copy below fails.
		if (!dbDir.exists())
			dbDir.mkdir();
		
		File databaseFile = new File(Consts.dbsDir, "region.db");
		// The resource is copied only when region.db is absent, so an existing file is never
		// replaced. On a copy error the partial file is removed and an empty in-memory database is
		// returned (lookups find no table), so the next start copies again.
		if (!databaseFile.exists()) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = MizheApplication.getApp().getResources().openRawResource(R.raw.region);
				fos = new FileOutputStream(databaseFile);
				byte[] buffer = new byte[10240];
				int count;
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				FileUtils.closeQuietly(fos);
				FileUtils.closeQuietly(is);
				databaseFile.delete();
				return SQLiteDatabase.create(null);
			}
		}
		// The copied file, or one left from an earlier run, is opened for reading and writing.
		return SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
	}
	
	public final List<RegionModel> getChildRegions(String parentRegionId) {
		List<RegionModel> result = null;
		try {
			// The fallback opens a database for this query only without storing it; with "select
			// *" the first three columns, by position, become the RegionModel arguments.
			Cursor cur = (database == null ? openDatabase() : database).rawQuery("select * from region where parent_id=?;", new String[]{parentRegionId});
			int count = cur.getCount();
			// The list is made only after the query succeeds, so no matching rows gives an empty
			// list while an SQLite error gives null.
			result = new ArrayList<RegionModel>();
			cur.moveToFirst();
			for (int i = 0; i < count; i++) {
				RegionModel region = new RegionModel(cur.getString(0), cur.getString(1), cur.getString(2));
				result.add(region);
				cur.moveToNext();
			}
			cur.close();
		} catch (SQLiteException sqle) {
		}
		return result;
	}
	
	public final String getRegionName(int regionId) {
		String result = null;
		try {
			// The id is bound as text; when no row has that id the result stays null.
			Cursor cur = (database == null ? openDatabase() : database).rawQuery("select name from region where id=?;", new String[]{String.valueOf(regionId)});
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				result = cur.getString(0);
			}
			cur.close();
		} catch (SQLiteException sqle) {
		}
		return result;
	}
	
	public final RegionModel getRegionByName(String regionName) {
		RegionModel regionModel = null;
		try {
			Cursor cur = (database == null ? openDatabase() : database).rawQuery("select * from region where name=?;", new String[]{regionName});
			// If several regions share a name, only the first row returned is used.
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				regionModel = new RegionModel(cur.getString(0), cur.getString(1), cur.getString(2));
			}
			cur.close();
		} catch(SQLiteException sqle) {
			
		}
		return regionModel;
	}
}
