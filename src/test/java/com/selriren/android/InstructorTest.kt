/*
 * Checks the instructor's attendee lists and ticket scanning for event 201. openAttendees() first
 * registers student "1" by sending the encrypted registration request straight through
 * NetworkCall. It then launches as user "2", opens the event from InstructorActivity, and keeps
 * that activity and its InstructorListingFragment in host and list. scan() drives
 * InstructorScanFragment by answering its scanner request with either a code or a cancel. tab()
 * switches between the registered and checked-in lists and waits for each list's count label.
 */
package com.selriren.android

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.zxing.client.android.Intents
import com.selriren.android.EncryptionModel.EncryptionData
import com.selriren.android.Utils.AES
import com.selriren.android.Utils.Network.APIInterface
import com.selriren.android.Utils.Network.NetworkCall
import com.selriren.android.book_theme_2.activity.InstructorActivity
import com.selriren.android.book_theme_2.fragments.InstructorListingFragment
import com.selriren.android.book_theme_2.fragments.InstructorScanFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.Call

class InstructorTest : AppTestBase() {
    private lateinit var host: InstructorActivity
    private lateinit var list: InstructorListingFragment

    // Student "1" registers for event 201 as the registration screen does, then instructor "2" opens its attendees.
    private fun openAttendees() {
        val home = launch("1")
        var done = false
        NetworkCall(object : NetworkCall.MyNetworkCallBack {
            override fun getAPIB(a: String?, t: String?, s: APIInterface?): Call<String>? {
                // Only the event, name, contact and place fields are set, and the rest keep
                // EncryptionData's defaults before AES encryption.
                val d = EncryptionData()
                d.event_id = "201"; d.name = "Asha Verma"; d.mobile = "9876543210"; d.email = "asha@example.com"
                d.city = "Jaipur"; d.state = "Rajasthan"
                return s?.eventRegistration(AES.encrypt(Gson().toJson(d)))
            }
            // done takes the reply's status, so the wait below ends only on a reply whose status
            // is true.
            override fun SuccessCallBack(j: JSONObject?, a: String?, t: String?, p: Boolean) { done = j!!.optBoolean("status") }
            override fun ErrorCallBack(j: String?, a: String?, t: String?) {}
        }, home).NetworkAPICall("reg", "", false, false)
        waitFor { done }
        val instructor = launch("2")
        instructor.findViewById<View>(R.id.eventsButton).performClick()
        host = next(instructor, InstructorActivity::class.java)
        val events = host.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { events.childCount > 0 }
        val card = (0 until events.childCount).map { events.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.cartTitle).text == "Book Fair Meetup" }
        card.findViewById<View>(R.id.cvrLayout).performClick()
        waitFor { host.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is InstructorListingFragment }
        list = host.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as InstructorListingFragment
        // The checked-in label showing 0 marks the attendee data as loaded before any test acts.
        waitFor { list.binding.checkInUsers.text == "Checked in Users: 0" }
    }

    private fun tab(button: View, label: TextView, text: String) {
        button.performClick()
        waitFor { label.visibility == View.VISIBLE && label.text == text }
    }

    private fun rows() = list.binding.recyclerView.let { r ->
        (0 until r.childCount).map { r.getChildAt(it).findViewById<TextView>(R.id.cartTitle).text.toString() +
            "|" + r.getChildAt(it).findViewById<TextView>(R.id.cityText).text }
    }

    private fun scan(code: String?): InstructorScanFragment {
        list.binding.barcode.performClick()
        // InstructorScanFragment is started from host as an activity, and it carries the event as
        // EventData JSON.
        val scan = next(host, InstructorScanFragment::class.java)
        assertEquals("201", JSONObject(scan.intent.getStringExtra("EventData")!!).getString("id"))
        val asked = shadowOf(scan).nextStartedActivityForResult
        // The scanner request is answered with RESULT_OK and the code in Intents.Scan.RESULT. When
        // code is null it is answered with RESULT_CANCELED and no data.
        shadowOf(scan).receiveResult(asked.intent, if (code == null) Activity.RESULT_CANCELED else Activity.RESULT_OK,
            code?.let { Intent().putExtra(Intents.Scan.RESULT, it) })
        // The scan screen finishes after handling either result, and callers read the toast only
        // after that.
        waitFor { scan.isFinishing }
        return scan
    }

    @Test
    fun scanChecksInRegisteredAttendee() {
        openAttendees()
        // Before any check-in, the no-data view is visible.
        assertEquals(View.VISIBLE, list.binding.noCourseFound.noDataFoundRL.visibility)
        tab(list.binding.totalRegisterButton, list.binding.registerUsers, "Registered Users: 1")
        assertEquals(listOf("Asha Verma|Jaipur, Rajasthan"), rows())
        scan("TKT201U1")
        assertEquals("Checked in Asha Verma", ShadowToast.getTextOfLatestToast())
        tab(list.binding.checkInButton, list.binding.checkInUsers, "Checked in Users: 1")
        assertEquals(listOf("Asha Verma|Jaipur, Rajasthan"), rows())
    }

    @Test
    fun attendeeWithoutATimeIsListed() {
        openAttendees()
        db().getAsJsonArray("registrations")
            .add(JsonParser.parseString("""{"event_id":"201","user":"3","code":"TKT201U3","checked_in":"0","creation_time":null,"user_image":"","name":"Meera Das","city":"Agra","state":"Uttar Pradesh"}"""))
        tab(list.binding.totalRegisterButton, list.binding.registerUsers, "Registered Users: 2")
        assertEquals(listOf("Asha Verma|Jaipur, Rajasthan", "Meera Das|Agra, Uttar Pradesh"), rows())
    }

    @Test
    fun unknownOrCancelledScanChecksNobodyIn() {
        openAttendees()
        scan("TKT999")
        assertEquals("Unknown ticket code", ShadowToast.getTextOfLatestToast())
        scan(null)
        // A cancelled scan shows no toast, so the count stays at the one toast from the unknown
        // code.
        assertEquals(1, ShadowToast.shownToastCount())
        tab(list.binding.totalRegisterButton, list.binding.registerUsers, "Registered Users: 1")
        tab(list.binding.checkInButton, list.binding.checkInUsers, "Checked in Users: 0")
        // Neither scan checked anyone in, and the no-data view is shown again.
        assertEquals(View.VISIBLE, list.binding.noCourseFound.noDataFoundRL.visibility)
    }
}
