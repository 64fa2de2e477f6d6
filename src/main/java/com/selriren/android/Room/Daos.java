/*
 * Room data-access interfaces for the app's cached tables, gathered in one holder interface; Room
 * generates each implementation from the SQL on its annotation. Most queries filter by a user id,
 * so rows for different users can sit in one table. Because UtkashRoom allows main-thread queries,
 * every call here runs synchronously on the caller's thread.
 */
package com.selriren.android.Room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selriren.android.table.*;

import java.util.List;

// Argument orders follow the callers exactly (they differ between DAOs).
public interface Daos {
    @Dao
    interface MasterAllCatDao {
        /**
         * No user filter: returns every row in the table.
         */
        @Query("SELECT * FROM MasteAllCatTable")
        List<MasteAllCatTable> getAllUser();

        /**
         * REPLACE deletes any row whose primary key or unique index clashes and then inserts the
         * new one, so inserting the same rows again refreshes them instead of failing.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<MasteAllCatTable> rows);
    }

    @Dao
    interface MasterCatDao {
        @Query("SELECT * FROM MasterCat")
        List<MasterCat> getAllUser();

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<MasterCat> rows);
    }

    @Dao
    interface BottomMenuDao {
        @Query("SELECT * FROM BottomMenuTable WHERE user_id = :userId")
        List<BottomMenuTable> getBottomMenu(String userId);
    }

    @Dao
    interface BannerDao {
        @Query("SELECT * FROM BannerListTable WHERE user_id = :userId AND type = :type")
        List<BannerListTable> getBannerForCourseOrBook(String userId, String type);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertAll(List<BannerListTable> rows);
    }

    @Dao
    interface ApiDao {
        /**
         * Returns null when no row matches; LIMIT 1 picks one row if several match.
         */
        @Query("SELECT * FROM APITABLE WHERE apicode = :apicode AND user_id = :userId LIMIT 1")
        APITABLE getapidetail(String apicode, String userId);

        /**
         * Takes userId first, unlike the other two queries here. EXISTS yields 0 or 1, which Room
         * maps to the boolean.
         */
        @Query("SELECT EXISTS(SELECT 1 FROM APITABLE WHERE user_id = :userId AND apicode = :apicode)")
        boolean is_api_code_exits(String userId, String apicode);

        /**
         * Changes only matching rows and inserts nothing, so a new apicode needs addUser instead.
         */
        @Query("UPDATE APITABLE SET timestamp = :time, interval = :interval, cdtimestamp = :cdTime"
                + " WHERE apicode = :apicode AND user_id = :userId")
        void update_api_version(String apicode, String userId, String time, String interval, String cdTime);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void addUser(APITABLE row);
    }

    @Dao
    interface HomeApiStatusDao {
        @Query("SELECT EXISTS(SELECT 1 FROM HomeApiStatusTable WHERE user_id = :userId AND main_id = :mainId)")
        boolean isRecordExistsUserId(String userId, String mainId);

        /**
         * page and status come before the two keys; when no row matches, nothing changes.
         */
        @Query("UPDATE HomeApiStatusTable SET page = :page, status = :status WHERE main_id = :mainId AND user_id = :userId")
        void updaterecord(String page, String status, String mainId, String userId);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void addCoursedata(HomeApiStatusTable row);

        @Query("SELECT * FROM HomeApiStatusTable WHERE main_id = :mainId AND user_id = :userId LIMIT 1")
        HomeApiStatusTable getcoursedetail(String mainId, String userId);
    }

    @Dao
    interface CourseDataDao {
        /**
         * All four columns must match, so the same course under another main_id or type_id counts
         * as absent.
         */
        @Query("SELECT EXISTS(SELECT 1 FROM CourseDataTable WHERE main_id = :mainId AND user_id = :userId"
                + " AND course_id = :courseId AND type_id = :typeId)")
        boolean isRecordExistsUserId(String mainId, String userId, String courseId, String typeId);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void addCoursedata(CourseDataTable row);

        @Query("SELECT * FROM CourseDataTable WHERE main_id = :mainId AND user_id = :userId")
        List<CourseDataTable> getcoursedata(String mainId, String userId);

        /**
         * Removes every cached course row for that main_id and user, leaving other users' rows in
         * place.
         */
        @Query("DELETE FROM CourseDataTable WHERE main_id = :mainId AND user_id = :userId")
        void deletecoursedata(String mainId, String userId);
    }

    @Dao
    interface CourseTypeMasterDao {
        @Query("SELECT * FROM CourseTypeMasterTable WHERE user_id = :userId")
        List<CourseTypeMasterTable> getcourse_typemaster(String userId);
    }

    @Dao
    interface ThemeSettingDao {
        /**
         * Unfiltered: true when the table has any row at all.
         */
        @Query("SELECT EXISTS(SELECT 1 FROM ThemeSettingTable)")
        boolean is_setting_exit();

        /**
         * Without ORDER BY, LIMIT 1 returns an unspecified row when several exist, or null when
         * the table is empty.
         */
        @Query("SELECT * FROM ThemeSettingTable LIMIT 1")
        ThemeSettingTable data();
    }

    @Dao
    interface UserWiseCourseDao {
        /**
         * This table's user column is userid, not user_id as in the other tables.
         */
        @Query("SELECT EXISTS(SELECT 1 FROM UserWiseCourseTable WHERE userid = :userId AND meta_id = :metaId)")
        boolean is_api_code_exits(String userId, String metaId);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void addUser(UserWiseCourseTable row);
    }

    @Dao
    interface CourseDetailDao {
        @Query("SELECT EXISTS(SELECT 1 FROM CourseDetailTable WHERE user_id = :userId AND course_id = :courseId)")
        boolean isRecordExistsUserId(String userId, String courseId);

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void addCoursedetail(CourseDetailTable row);

        /**
         * Returns a list, which is empty when nothing is cached for that course and user.
         */
        @Query("SELECT * FROM CourseDetailTable WHERE course_id = :courseId AND user_id = :userId")
        List<CourseDetailTable> getcoursedetail(String courseId, String userId);

        @Query("DELETE FROM CourseDetailTable WHERE course_id = :courseId AND user_id = :userId")
        void deletecoursedetail(String courseId, String userId);
    }
}
