/*
 * Writes and reads each Room DAO with the argument orders the screens use. It covers the
 * HomeApiStatusTable page status, CourseDataTable rows with parsed extra JSON, the APITABLE fetch
 * record and CourseDetailTable JSON text. Each block adds a row, checks that it exists, then
 * updates or deletes it and reads it back. The last block checks that list queries return
 * ArrayList instances.
 */
package com.selriren.android

import androidx.test.core.app.ApplicationProvider.getApplicationContext
import com.google.gson.Gson
import com.selriren.android.Model.ExtraJson
import com.selriren.android.Room.UtkashRoom
import com.selriren.android.Utils.MakeMyExam
import com.selriren.android.table.*
import org.junit.Assert.*
import org.junit.Test

class RoomTest : AppTestBase() {
    // Rows are written under getUserId_2() and read under userId, with the argument orders the screens use.
    @Test
    fun daosKeepWhatScreensWrite() {
        MakeMyExam.userId = "1"
        val u = MakeMyExam.getUserId_2()
        val db = UtkashRoom.getAppDatabase(getApplicationContext())
        val uid = MakeMyExam.userId
        val st = db.homeApiStatusdata
        st.addCoursedata(HomeApiStatusTable().apply { main_id = "1_10_11_0"; user_id = u; status = "true"; page = "1" })
        // The existence check takes the user id first and main_id second, while getcoursedetail
        // takes main_id first.
        assertTrue(st.isRecordExistsUserId(uid, "1_10_11_0"))
        assertFalse(st.isRecordExistsUserId(uid, "1_10_12_0"))
        // updaterecord takes page, then status, then main_id and user, which the "false2" read
        // below confirms.
        st.updaterecord("2", "false", "1_10_11_0", uid)
        assertEquals("false2", st.getcoursedetail("1_10_11_0", u).let { it.status + it.page })

        val cd = db.coursedata
        // extra_json is stored as a parsed ExtraJson and must come back with its nested event list
        // intact.
        val x = Gson().fromJson("""{"event":[{"start":"1","end":"2","activity":"Talk"}]}""", ExtraJson::class.java)
        cd.addCoursedata(CourseDataTable().apply { main_id = "1_10_11"; user_id = u; course_id = "101"; type_id = "1"; extra_json = x })
        assertTrue(cd.isRecordExistsUserId("1_10_11", uid, "101", "1"))
        // The type id is part of the match, so type "2" finds nothing.
        assertFalse(cd.isRecordExistsUserId("1_10_11", uid, "101", "2"))
        assertEquals("Talk", cd.getcoursedata("1_10_11", uid)[0].extra_json.event[0].activity)
        cd.deletecoursedata("1_10_11", uid)
        assertTrue(cd.getcoursedata("1_10_11", uid).isEmpty())

        val api = db.getapidao()
        api.addUser(APITABLE().apply { apicode = "ut_010"; user_id = u; timestamp = "1"; interval = "2" })
        assertTrue(api.is_api_code_exits(uid, "ut_010"))
        // The arguments after the code and user are timestamp, interval and cdtimestamp, read back
        // joined as "567".
        api.update_api_version("ut_010", uid, "5", "6", "7")
        assertEquals("567", api.getapidetail("ut_010", uid).let { it.timestamp + it.interval + it.cdtimestamp })

        val det = db.courseDetaildata
        det.addCoursedetail(CourseDetailTable().apply { course_id = "201"; user_id = u; extra_json = "{\"event\":[]}" })
        assertTrue(det.isRecordExistsUserId(uid, "201"))
        assertEquals("{\"event\":[]}", det.getcoursedetail("201", uid)[0].extra_json)
        det.deletecoursedetail("201", uid)
        assertFalse(det.isRecordExistsUserId(uid, "201"))

        // BookStoreActivity casts these lists to ArrayList.
        db.masterAllCatDao.insertAll(listOf(MasteAllCatTable().apply { id = "10" }))
        db.mastercatDao.insertAll(listOf(MasterCat().apply { id = "1" }))
        db.bannerTableDao.insertAll(listOf(BannerListTable().apply { id = "1"; type = "1"; user_id = u }))
        for (l in listOf(db.masterAllCatDao.allUser, db.mastercatDao.allUser, db.bottomMenuTableDao.getBottomMenu(u),
                db.bannerTableDao.getBannerForCourseOrBook(uid, "1"))) assertTrue(l is ArrayList<*>)
        // The banner query for this user and type "1" returns only the one inserted banner.
        assertEquals(1, db.bannerTableDao.getBannerForCourseOrBook(uid, "1").size)
    }
}
