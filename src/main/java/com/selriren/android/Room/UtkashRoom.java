/*
 * Defines the Room database over the cached tables and hands out one shared instance through
 * getAppDatabase. Room generates the DAO getters below. Conv lets an ExtraJson field be stored as
 * a JSON text column in any entity that has one.
 */
package com.selriren.android.Room;

import android.app.Application;
import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.selriren.android.Model.ExtraJson;
import com.selriren.android.table.*;

/**
 * The builder sets no migration or destructive fallback, so changing any entity's columns needs a
 * higher version plus a migration, or opening the database fails.
 */
@Database(entities = {APITABLE.class, BannerListTable.class, BottomMenuTable.class, CourseDataTable.class,
        CourseDetailTable.class, CourseTypeMasterTable.class, HomeApiStatusTable.class, MasteAllCatTable.class,
        MasterCat.class, UserWiseCourseTable.class, ThemeSettingTable.class}, version = 1, exportSchema = false)
@TypeConverters(UtkashRoom.Conv.class)
public abstract class UtkashRoom extends RoomDatabase {
    private static UtkashRoom db;

    // The Application opens it at each start, so later callers (even one without a base context yet) get this instance.
    public static synchronized UtkashRoom getAppDatabase(Context context) {
        if (db == null || context instanceof Application) {
            // Uses the application context so the database never holds an Activity. Main-thread
            // queries are allowed, so DAO calls block the calling thread.
            db = Room.databaseBuilder(context.getApplicationContext(), UtkashRoom.class, "utkash_db")
                    .allowMainThreadQueries().build();
        }
        return db;
    }

    public abstract Daos.MasterAllCatDao getMasterAllCatDao();
    public abstract Daos.MasterCatDao getMastercatDao();
    public abstract Daos.BottomMenuDao getBottomMenuTableDao();
    public abstract Daos.BannerDao getBannerTableDao();
    public abstract Daos.ApiDao getapidao();
    public abstract Daos.HomeApiStatusDao getHomeApiStatusdata();
    public abstract Daos.CourseDataDao getCoursedata();
    public abstract Daos.CourseTypeMasterDao getcoursetypemaster();
    public abstract Daos.ThemeSettingDao getthemeSettingdao();
    public abstract Daos.UserWiseCourseDao getUserwisecourse();
    public abstract Daos.CourseDetailDao getCourseDetaildata();

    public static class Conv {
        @TypeConverter
        public static String fromExtra(ExtraJson e) {
            return e == null ? null : new Gson().toJson(e);
        }

        @TypeConverter
        public static ExtraJson toExtra(String s) {
            // Gson returns null for a null string, so a NULL column reads back as a null
            // ExtraJson.
            return new Gson().fromJson(s, ExtraJson.class);
        }
    }
}
