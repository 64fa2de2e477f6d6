/*
 * Exercises the events list and details screens against the stub server and the Room cache.
 * events() reaches a fresh EventActivity from one shared HomeActivity. rows() forces a
 * RecyclerView layout so the cards can be read, and details() opens a card by title. The tests
 * stop the server midway to show that lists and details still come back from stored data. They
 * also check that pull-to-refresh fetches only once the stored interval has passed. A free event
 * is followed through registration to a downloaded ticket, and a priced event to the
 * payment-required toast.
 */
package com.selriren.android

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.selriren.android.Room.UtkashRoom
import com.selriren.android.book_theme_2.activity.EventActivity
import com.selriren.android.book_theme_2.activity.HomeActivity
import com.selriren.android.book_theme_2.fragments.EventManagementFragment
import com.selriren.android.book_theme_2.fragments.EventsListingFragment
import com.selriren.android.book_theme_2.fragments.EventsRegisterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.app.ProgressDialog
import com.selriren.android.Utils.SharedPreference
import com.selriren.stub.StubServer
import java.net.URL

class EventsTest : AppTestBase() {
    private lateinit var home: HomeActivity

    private fun events(): EventActivity {
        // home is launched once per test. A later events() call taps the same home screen again
        // and takes the next EventActivity started from it.
        if (!::home.isInitialized) home = launch()
        home.findViewById<Button>(R.id.eventsButton).performClick()
        return next(home, EventActivity::class.java)
    }

    private fun EventActivity.shown() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun rows(a: EventActivity): List<View> {
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        shadowOf(Looper.getMainLooper()).idle()
        // Measuring and laying out at a fixed 1080 by 5000 px makes the RecyclerView attach its
        // rows. Only rows that fit that height are returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 5000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun pull(a: EventActivity) = pull(a.findViewById<SwipeRefreshLayout>(R.id.pullToRefresh))

    private fun texts(a: EventActivity, id: Int) = rows(a).map { it.findViewById<TextView>(id).text.toString() }

    private fun open(a: EventActivity, title: String) {
        // Cards are matched by title and opened through their cvrLayout view.
        rows(a).first { it.findViewById<TextView>(R.id.cartTitle).text == title }.findViewById<View>(R.id.cvrLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun button(a: EventActivity) = a.findViewById<TextView>(R.id.registerButton)

    private fun details(title: String): EventActivity {
        val a = events()
        waitFor { texts(a, R.id.cartTitle).isNotEmpty() }
        open(a, title)
        waitFor { a.findViewById<TextView>(R.id.eventTitle)?.text == title }
        return a
    }

    private fun head(a: EventActivity) = listOf(R.id.eventTitle, R.id.eventStartTime, R.id.location, R.id.buyPrice, R.id.registerButton)
        .map { a.findViewById<TextView>(it).text.toString() }

    private fun cards(a: EventActivity) = rows(a).map { r ->
        listOf(R.id.cartTitle, R.id.city, R.id.startDate, R.id.endDate).map { r.findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun eventsListFromServerThenRoomSearchClosedAndOpen() {
        var a = events()
        waitFor { texts(a, R.id.cartTitle) == listOf("Book Fair Meetup", "Author Workshop", "Poetry Evening") }
        val fromServer = cards(a)
        assertEquals(listOf("Jaipur", "Lucknow", "Agra"), fromServer.map { it[1] })
        // With the server stopped, the second list must match the first card for card, so it comes
        // from what the first load stored.
        server.stop()
        a = events()
        assertEquals(fromServer, cards(a))
        open(a, "Poetry Evening")
        // A closed event only toasts and leaves the listing in place.
        assertEquals("Event Closed.", ShadowToast.getTextOfLatestToast())
        assertTrue(a.shown() is EventsListingFragment)
        // "SHOP" matches only "Author Workshop", so the search ignores case.
        a.findViewById<EditText>(R.id.searchId).setText("SHOP")
        assertEquals(listOf("Author Workshop"), texts(a, R.id.cartTitle))
        open(a, "Author Workshop")
        // The opened screen receives the event as JSON in its EventData argument.
        assertTrue(a.shown()!!.arguments!!.getString("EventData")!!.contains("\"id\":\"202\""))
    }

    @Test
    fun pullToRefreshRefetchesOnlyAfterTheInterval() {
        var a = events()
        waitFor { texts(a, R.id.cartTitle).size == 3 }
        val api = UtkashRoom.getAppDatabase(a).getapidao()
        // Sets the ut_010 record for user "1" to timestamp 1000, interval 60 and cdtimestamp 0.
        // That timestamp is old enough that the next pull fetches and rewrites it.
        api.update_api_version("ut_010", "1", "1000", "60", "0")
        pull(a)
        waitFor { api.getapidetail("ut_010", "1").timestamp != "1000" }
        assertEquals(3, texts(a, R.id.cartTitle).size)
        // Right after a fetch the interval has not passed, so this pull makes no request. The
        // reopened list still shows all three cards from storage.
        server.stop()
        pull(a)
        a = events()
        assertEquals(3, texts(a, R.id.cartTitle).size)
    }

    @Test
    fun pullAndRegisterBeforeAnyReply() {
        home = launch()
        server.stop()
        val a = events()
        // Waits for the failed first load's progress dialog to close before a server is available
        // again.
        waitFor { ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing } }
        // The first load failed, so no ut_010 row exists: the pull asks the server again.
        server = StubServer.start(0)
        SharedPreference.getInstance().putString("base_url", server.baseUrl())
        pull(a)
        waitFor { texts(a, R.id.cartTitle).size == 3 }
        server.stop()
        // With the server down again, Author Workshop opens from the pulled data, and its button
        // leaves the details screen shown.
        open(a, "Author Workshop")
        button(a).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.shown() is EventManagementFragment)
    }

    @Test
    fun eventDetailsTabsMapThenFromRoom() {
        val a = details("Book Fair Meetup")
        // The last two header values are the price and the button label, which for a free event
        // read "Free" and "Register".
        assertEquals(listOf("Free", "Register"), head(a).drop(3))
        val about = a.findViewById<TextView>(R.id.description)
        assertTrue(about.text.contains("Meet readers") && about.visibility == View.VISIBLE)
        // The timetable tab hides the description and lists the activities, and the about tab
        // shows the description again.
        a.findViewById<View>(R.id.eventTimeTable).performClick()
        assertEquals(View.GONE, about.visibility)
        assertEquals(listOf("Welcome and registration", "Author talks"), texts(a, R.id.activity))
        a.findViewById<View>(R.id.aboutEventLL).performClick()
        assertEquals(View.VISIBLE, about.visibility)
        a.findViewById<View>(R.id.locationMaps).performClick()
        val maps = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, maps.action)
        // The map link carries the event's coordinates as the q parameter.
        assertEquals("https://www.google.com/maps?q=26.9124,75.7873", maps.dataString)
        val fromServer = head(a)
        assertEquals("Jaipur", fromServer[2])
        server.stop()
        // After going back with the server stopped, reopening shows the same header, so the
        // details come from storage.
        a.onBackPressed()
        open(a, "Book Fair Meetup")
        assertEquals(fromServer, head(a))
    }

    @Test
    fun freeEventRegisterOrderAndTicketDownload() {
        val a = details("Book Fair Meetup")
        button(a).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.shown() is EventsRegisterFragment)
        assertEquals("Asha Verma", a.findViewById<TextView>(R.id.etStudentName).text.toString())
        // The form's submit button shares the registerButton id, so button() finds it here. The
        // free event needs no payment and returns to the details showing "Download Ticket".
        button(a).performClick()
        waitFor { a.shown() is EventManagementFragment && button(a)?.text == "Download Ticket" }
        button(a).performClick()
        val dm = shadowOf(a.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The ticket goes to DownloadManager, and the request's URL is fetched directly to read
        // the ticket text.
        waitFor { dm.requestCount == 1 }
        val url = shadowOf(dm.getRequest(0)).uri.toString()
        val ticket = URL(url).readText()
        assertTrue(ticket, ticket.contains("Attendee: Asha Verma") && ticket.contains("Ticket: TKT201U1"))
    }

    @Test
    fun pricedEventStaysUnpaid() {
        val a = details("Author Workshop")
        assertEquals("Pay Now", button(a).text)
        button(a).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        button(a).performClick()
        // For a priced event, submitting only yields this toast and the form stays shown. Going
        // back returns to details that still offer "Pay Now".
        waitFor { ShadowToast.getTextOfLatestToast() == "Payment required: this event has a price" }
        assertTrue(a.shown() is EventsRegisterFragment)
        a.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.shown() is EventManagementFragment)
        assertEquals("Pay Now", button(a).text)
    }
}
