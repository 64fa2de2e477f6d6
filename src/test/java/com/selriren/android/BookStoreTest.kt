/*
 * Robolectric tests of the book store screen over the stub server. Store opens the store from home
 * and, after idling the main looper, reads one TextView from each laid-out row of a list, as
 * titles or tabs. The tests cover the cached grid and its filters with the server stopped, tabs,
 * the category popup, the banner, pull-to-refresh and the cart icon, and a store with no
 * categories.
 */
package com.selriren.android

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selriren.android.book_theme_2.activity.BookStoreActivity
import com.selriren.android.book_theme_2.activity.HomeActivity
import com.selriren.android.book_theme_2.activity.MyBagActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.google.gson.JsonArray
import java.time.Duration
import java.util.Timer
import java.util.TimerTask
import com.selriren.android.Store.open
import com.selriren.android.Store.tabs
import com.selriren.android.Store.texts
import com.selriren.android.Store.titles

/** Book store screen helpers shared by the start, store and search tests. */
object Store {
    fun open(t: AppTestBase, home: HomeActivity): BookStoreActivity {
        home.findViewById<Button>(R.id.bookStoreButton).performClick()
        // next checks that the started intent targets BookStoreActivity and builds the activity
        // from that intent.
        return t.next(home, BookStoreActivity::class.java)
    }

    fun texts(rv: RecyclerView, id: Int): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        // A hidden list reads as empty, so the no-data state gives an empty list.
        if (rv.visibility != View.VISIBLE) return emptyList()
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    fun titles(s: BookStoreActivity) = texts(s.binding.courseListRV, R.id.courseTitle)
    fun tabs(s: BookStoreActivity) = texts(s.binding.subCatTabRecycler, R.id.textChapters)
}

class BookStoreTest : AppTestBase() {
    private val both = listOf("Mathematics Class 10", "Science Primer")

    @Test
    fun cachedGridIsFilteredByChipsAndIcon() {
        val home = launch()
        val first = open(this, home)
        waitFor { titles(first) == both }
        // A price of 399 against an MRP of 450 shows both amounts, two spaces apart; the free
        // course shows Free.
        assertEquals(listOf("₹ 399  MRP ₹ 450", "Free"), texts(first.binding.courseListRV, R.id.coursePrice))
        first.binding.hamburgerRl.performClick()
        assertTrue(first.isFinishing)
        // No server any more: the next visit must come from the Room rows.
        server.stop()
        val s = open(this, home)
        assertEquals(both, titles(s))
        s.binding.freeFilter.performClick()
        assertEquals(listOf("Science Primer"), titles(s))
        s.binding.paidFilter.performClick()
        assertEquals(listOf("Mathematics Class 10"), titles(s))
        s.binding.allFilter.performClick()
        assertEquals(both, titles(s))
        // The paid icon toggles instead. The first tap shows only free courses and switches its
        // drawable to free_theme_2; the second tap shows only paid ones.
        s.binding.isPaidIV.performClick()
        assertEquals(listOf("Science Primer"), titles(s))
        assertEquals(R.mipmap.free_theme_2, shadowOf(s.binding.isPaidIV.drawable).createdFromResId)
        s.binding.isPaidIV.performClick()
        assertEquals(listOf("Mathematics Class 10"), titles(s))
    }

    @Test
    fun tabsPopupRefreshBannerAndCart() {
        val s = open(this, launch())
        waitFor { titles(s) == both }
        assertEquals(View.VISIBLE, s.binding.viewPagerRL.visibility)
        assertEquals(1, s.binding.sliderViewPager.adapter!!.itemCount)
        // One banner makes the slider visible, while subChatLayout2 stays hidden.
        assertEquals(View.GONE, s.binding.subChatLayout2.visibility)

        // The second tab has no courses, so the no-data view replaces the list.
        s.binding.subCatTabRecycler.getChildAt(1).performClick()
        waitFor { s.binding.noDataFoundRl.noDataFoundRL.visibility == View.VISIBLE }
        assertEquals(View.GONE, s.binding.courseListRV.visibility)

        s.binding.titleinnerRL.performClick()
        val list = shadowOf(s.application).latestPopupWindow.contentView as ListView
        // Clicking the title opens a popup of categories; picking row 1 switches to Exam Prep,
        // whose tabs and courses then load.
        list.performItemClick(list, 1, 1)
        assertEquals("Exam Prep", s.binding.toolbartitleTV.text.toString())
        assertEquals(listOf("Engineering", "Medical"), tabs(s))
        waitFor { titles(s) == listOf("Physics for Engineers") }
        s.binding.subCatTabRecycler.getChildAt(1).performClick()
        waitFor { titles(s) == listOf("Biology Notes") }

        // ut_010 just written (time now, interval 60): no refresh; once past, the refresh's reply rewrites it.
        val dao = s.utkashRoom.getapidao()
        pull(s.binding.pullToReferesh)
        // A pull right after the reply was saved finds the interval not yet passed and starts no
        // refresh.
        assertFalse(s.pullrefresh)
        // Rewriting the ut_010 row's timestamp to 1000 puts the last save far back, so the next
        // pull refreshes.
        dao.update_api_version("ut_010", "1", "1000", "60", "0")
        pull(s.binding.pullToReferesh)
        waitFor { dao.getapidetail("ut_010", "1").timestamp != "1000" }

        s.binding.cartIcon.performClick()
        assertEquals(MyBagActivity::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
    }

    @Test
    fun noCategoriesThenPullThenLeave() {
        // Replacing master_cat in the stub data with an empty array leaves the store without
        // categories.
        db().add("master_cat", JsonArray())
        launch()
        // The activity is built directly so its controller can destroy it later.
        val c = Robolectric.buildActivity(BookStoreActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(emptyList<String>(), tabs(c.get()))
        // No get_courses reply saved yet: the pull asks the server.
        pull(c.get().binding.pullToReferesh)
        // The ut_010 row exists only once the pull's reply has been saved.
        waitFor { c.get().utkashRoom.getapidao().getapidetail("ut_010", "1") != null }
        c.destroy()
        val timer = BookStoreActivity::class.java.getDeclaredField("timer").apply { isAccessible = true }.get(c.get()) as Timer
        // A cancelled Timer throws IllegalStateException on schedule, so this proves that destroy
        // cancelled the private timer read by reflection.
        assertThrows(IllegalStateException::class.java) { timer.schedule(object : TimerTask() { override fun run() {} }, 0) }
    }
}
