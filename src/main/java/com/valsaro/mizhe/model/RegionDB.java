/*
 * Gives static access to a bundled region SQLite database and looks up names and rows in its
 * region table. copyRegionDB copies the asset minebex.region.sqlite to the app's database path, or
 * to the external cache directory if that copy fails. getSQLiteDatabase opens whichever of those
 * two files exists and caches the handle in a shared static field. Every lookup goes through
 * getSQLiteDatabase, but only getRegionModelList calls copyRegionDB first. Failures are printed
 * and reported as kLocationError analytics events rather than thrown, so callers get an empty
 * string, null or an empty list instead.
 */
package com.valsaro.mizhe.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.utils.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RegionDB {

    /**
     * File name used for both the internal database path and the external cache copy; the asset it
     * is copied from has a different name.
     */
    public static final String REGION_DB_NAME = "region_v3.db";

    /**
     * Shared handle cached across calls; it is reopened only when it is null or has been closed.
     */
    private static SQLiteDatabase sqLiteDatabase;

    /**
     * Returns the cached database, or opens the internal copy first and falls back to the external
     * cache copy. It may return null when neither file exists or opening throws, and each of those
     * cases sends its own analytics event.
     */
    public static SQLiteDatabase getSQLiteDatabase() {
        try {
            if(sqLiteDatabase == null || !sqLiteDatabase.isOpen()){
                File jhPath = MizheApplication.getApp().getDatabasePath(REGION_DB_NAME);
                File externalFile = new File(MizheApplication.getApp().getExternalCacheDir(), REGION_DB_NAME);
                if(jhPath.exists()){
                    sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(jhPath, null);
                }else{
                    MobclickAgent.onEvent(MizheApplication.getApp(), "kLocationError","getSQLiteDatabase jhPath.exists()==null");
                }
                // Also reached when the internal file exists but opening it left the field null.
                if(sqLiteDatabase == null){
                    if(externalFile.exists()){
                        sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(externalFile, null);
                    }else{
                        MobclickAgent.onEvent(MizheApplication.getApp(), "kLocationError","getSQLiteDatabase externalFile.exists()==null");
                    }
                }
                if(sqLiteDatabase == null){
                    MobclickAgent.onEvent(MizheApplication.getApp(), "kLocationError","getSQLiteDatabase sqLiteDatabase ==null");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            MobclickAgent.onEvent(MizheApplication.getApp(), "kLocationError","getSQLiteDatabase e"+e.getMessage());
        }
        return sqLiteDatabase;
    }

    /**
     * Does nothing if either copy already exists, so the asset is copied at most once per
     * location. On a failed copy the partial internal file is deleted before retrying into the
     * external cache directory, so getSQLiteDatabase never finds a half-written internal file; a
     * failed external copy is deleted the same way.
     */
    public static void copyRegionDB(){
        Context context = MizheApplication.getApp();
        File jhPath = context.getDatabasePath(REGION_DB_NAME);
        File externalFile = new File(context.getExternalCacheDir(), REGION_DB_NAME);
        if (!jhPath.exists() && !externalFile.exists()) {
            InputStream regionIS = null;
            try {
                regionIS = context.getAssets().open("minebex.region.sqlite");
            } catch (IOException e) {
                e.printStackTrace();
                MobclickAgent.onEvent(MizheApplication.getApp(), "kLocationError","AssetManager open failed");
            }
            try {
                FileUtils.copyStreamToFile(regionIS, jhPath);
            } catch (Exception e) {
                jhPath.delete();
                e.printStackTrace();
                MobclickAgent.onEvent(MizheApplication.getApp(), "kLocationError","copyfile ==e"+e.getMessage());
                try {
                    // Opens a fresh asset stream instead of reusing regionIS, which the failed
                    // copy has already read from, or which is null if the first open failed.
                    FileUtils.copyStreamToFile(context.getAssets().open("minebex.region.sqlite"), externalFile);
                } catch (Exception e2) {
                    externalFile.delete();
                    e2.printStackTrace();
                    MobclickAgent.onEvent(MizheApplication.getApp(), "kLocationError","copy to externalFile  ==e"+e2.getMessage());
                }
            }
        }
    }

    /**
     * Returns the name column of the row whose id equals regionID, or an empty string when no row
     * matches or the query throws.
     */
    public static String getRegionName(int regionID){
        String name = "";
        try {
            Cursor c = getSQLiteDatabase().query("region", new String[]{"name"}, "id = ?", new String[]{String.valueOf(regionID)}, null, null, null);
            if (c != null && c.moveToFirst()) {
                name = c.getString(0);
            }else{
                MobclickAgent.onEvent(MizheApplication.getApp(), "kLocationError","getRegionName == null id : " + regionID);
            }
            c.close();
        }catch (Exception e){
            e.printStackTrace();
            MobclickAgent.onEvent(MizheApplication.getApp(), "kLocationError","getRegionName ==e"+e.getMessage());
        }
        return name;
    }

    /**
     * Drops the last character when the name contains 市 anywhere and is longer than one character,
     * so 北京市 becomes 北京. An empty name is returned unchanged.
     */
    public static String getRegionNameWithoutShi(int regionID){
        String title = RegionDB.getRegionName(regionID);
        if(!TextUtils.isEmpty(title) && title.contains("市") && title.length()>1){
            title = title.substring(0, title.length()-1);
        }
        return title;
    }

    /**
     * Builds a RegionModel from the first three columns, in table order, of the first row whose
     * name equals regionName. It returns null when nothing matches or the query fails.
     */
    public static RegionModel getRegionModel(String regionName){
        RegionModel regionModel = null;
        try {
            Cursor c = getSQLiteDatabase().query("region", null, "name = ?", new String[]{regionName}, null, null, null);
            if (c != null && c.moveToFirst()) {
                regionModel = new RegionModel(c.getString(0),c.getString(1),c.getString(2));
            }else{
                MobclickAgent.onEvent(MizheApplication.getApp(), "kLocationError","getRegionModel == null name : " + regionName);
            }
            c.close();
        }catch (Exception e){
            e.printStackTrace();
            MobclickAgent.onEvent(MizheApplication.getApp(), "kLocationError","getRegionModel == null e : " + e.getMessage());
        }
        return regionModel;
    }

    /**
     * Lists every row whose parent_id equals the given string, in cursor order. It calls
     * copyRegionDB first so the file exists before the query opens it. An empty list means either
     * no children or a failure.
     */
    public static List<RegionModel> getRegionModelList(String parent_id){
        copyRegionDB();
        List<RegionModel> list = new ArrayList<RegionModel>();
        try {
            Cursor c = getSQLiteDatabase().query( "region", null, "parent_id = ?", new String[] { parent_id }, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    RegionModel regionModel = new RegionModel(c.getString(0),c.getString(1),c.getString(2));
                    list.add(regionModel);
                } while (c.moveToNext());
            }else{
                MobclickAgent.onEvent(MizheApplication.getApp(), "kLocationError","getRegionModelList == null parentId : " + parent_id);
            }
            c.close();
        }catch (Exception e){
            e.printStackTrace();
            MobclickAgent.onEvent(MizheApplication.getApp(), "kLocationError","getRegionModelList == null e : " + e.getMessage());
        }
        return list;
    }

}
