/*
 * Drives the event registration form from start to finish. form() goes from the home screen to the
 * "Book Fair Meetup" details and taps Register, then returns the activity and the
 * EventsRegisterFragment once that fragment's state list has loaded. The tests blank fields to see
 * each required-field toast and work the state, city, seat, profession and time pickers. They also
 * submit a registration and an order, and upload a cropped profile photo. Outcomes are read from
 * the arrays db() holds through rows() and mine(), and ordered() waits for the ticket download
 * button that follows a completed order.
 */
package com.selriren.android

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.gson.JsonArray
import com.selriren.android.book_theme_2.activity.EventActivity
import com.selriren.android.book_theme_2.fragments.EventManagementFragment
import com.selriren.android.book_theme_2.fragments.EventsRegisterFragment
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration

class EventRegisterTest : AppTestBase() {
    private fun form(): Pair<EventActivity, EventsRegisterFragment> {
        val home = launch()
        home.findViewById<Button>(R.id.eventsButton)!!.performClick()
        val ev = next(home, EventActivity::class.java)
        val list = ev.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The list fills asynchronously, so this wait keeps first() below from failing on an empty
        // list.
        waitFor { list.childCount > 0 }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.cartTitle)!!.text.toString() == "Book Fair Meetup" }.findViewById<View>(R.id.cvrLayout)!!.performClick()
        waitFor { ev.findViewById<TextView>(R.id.eventTitle)?.text?.isNotEmpty() == true }
        ev.findViewById<Button>(R.id.registerButton)!!.performClick()
        lateinit var f: EventsRegisterFragment
        // The also{} block captures the fragment into f while the wait checks its states. By the
        // time f is returned, the state picker has data to show.
        waitFor { (ev.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? EventsRegisterFragment)?.also { f = it }?.states != null }
        return ev to f
    }

    private fun rows(k: String) = db()[k] as JsonArray

    /**
     * Returns user "1"'s row for the given id, matching on event_id and falling back to course_id.
     * singleOrNull gives null both when there is no row and when there are two, so a duplicate
     * registration also fails the != null checks.
     */
    private fun mine(k: String, id: String) = rows(k).map { it.asJsonObject }.singleOrNull { it["user"].asString == "1" && (it["event_id"] ?: it["course_id"]).asString == id }

    /** Waits until the order has gone through and the details show the ticket button. */
    private fun ordered(ev: EventActivity) = waitFor {
        (ev.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? EventManagementFragment)
            ?.view?.findViewById<Button>(R.id.registerButton)?.text?.toString() == ev.getString(R.string.download_ticket)
    }

    /**
     * Taps the submit button inside the fragment's buy layout through its binding, not through an
     * activity-wide view lookup.
     */
    private fun register(f: EventsRegisterFragment) = f.binding.buyLayout.registerButton.performClick()

    /** Opens the state/city picker of [v], searches [q] and returns the names listed, after tapping the first. */
    private fun pick(v: View, q: String): List<String> {
        v.performClick()
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.et_search)!!.setText(q)
        val rv = d.findViewById<RecyclerView>(R.id.search_recyclerview)!!
        waitFor { rv.childCount > 0 }
        val rows = (0 until rv.childCount).map { rv.getChildAt(it) }
        val names = rows.map { it.findViewById<TextView>(R.id.stateCityName)!!.text.toString() }
        // The names are collected before the first row is tapped, and that tap is the choice that
        // lands in the field.
        rows[0].performClick()
        return names
    }

    @Test
    fun formChecksAndPickers() {
        val (ev, f) = form()
        val b = f.binding
        assertEquals(listOf("Asha Verma", "9876543210", "asha@example.com", "Rajasthan", "Jaipur", "Student"),
            listOf(b.etStudentName, b.mobileNumber, b.email, b.stateText, b.cityText, b.professionText).map { it.text.toString() })
        // Each field is blanked alone and restored after its toast. Every submit therefore fails
        // on exactly one missing value, and the toast must name that value.
        for ((v, msg) in listOf(b.etStudentName to R.string.name_field_is_required, b.mobileNumber to R.string.mobile_field_is_required,
                b.email to R.string.email_field_is_required, b.stateText to R.string.please_select_state, b.cityText to R.string.please_select_state)) {
            val old = v.text.toString()
            v.setText("")
            register(f)
            assertEquals(ev.getString(msg), ShadowToast.getTextOfLatestToast())
            v.setText(old)
        }
        // No state has been picked in the dialog yet, so tapping city gives this toast even though
        // stateText shows a prefilled name.
        b.cityText.performClick()
        assertEquals(ev.getString(R.string.please_select_state_first), ShadowToast.getTextOfLatestToast())
        val states = f.states
        f.states = null // as a failed get_states leaves it
        // With states null, tapping the state field only toasts. The saved list is put back before
        // the real pick.
        b.stateText.performClick()
        assertEquals(ev.getString(R.string.no_state_available), ShadowToast.getTextOfLatestToast())
        f.states = states
        // "prad" lists only Uttar Pradesh, so the search matches substrings regardless of case,
        // and Rajasthan is filtered out.
        assertEquals(listOf("Uttar Pradesh"), pick(b.stateText, "prad"))
        // Picking a new state clears the prefilled city.
        assertEquals("", b.cityText.text.toString())
        waitFor { f.cities != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // cityText ignores a second tap within 1 s
        // An empty query lists every city of the picked state, and tapping the first one sets
        // Lucknow.
        assertEquals(listOf("Lucknow", "Agra"), pick(b.cityText, ""))
        assertEquals("Uttar Pradesh" to "Lucknow", b.stateText.text.toString() to b.cityText.text.toString())
        assertEquals(listOf("1", "2", "3"), (0 until b.selectSeatsSpinner.adapter.count).map { b.selectSeatsSpinner.adapter.getItem(it) })
        assertEquals(listOf("Student", "Teacher", "Parent"), (0 until b.professionText.adapter.count).map { b.professionText.adapter.getItem(it) })
        b.timePicker.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The time picker is added under the tag "EventsRegisterFragment", which is how it is
        // found here.
        val tp = ev.supportFragmentManager.findFragmentByTag("EventsRegisterFragment") as MaterialTimePicker
        assertTrue(tp.dialog!!.isShowing)
        tp.dialog!!.findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(tp.isAdded)
        // None of the failed submits above stored anything: user "1" still has no registration for
        // event 201.
        assertEquals(null, mine("registrations", "201"))
    }

    @Test
    fun registersAndOrders() {
        val (ev, f) = form()
        val b = f.binding
        b.selectSeatsSpinner.setText("2")
        b.professionText.setText("Teacher")
        register(f)
        ordered(ev)
        assertTrue(mine("purchases", "201") != null)
        val r = mine("registrations", "201")!!
        // The stored row's fields are joined in the listed order. user_image is empty because no
        // photo was uploaded.
        assertEquals("201,,Asha Verma,Jaipur,Rajasthan,9876543210,asha@example.com,Teacher,2",
            "event_id,user_image,name,city,state,mobile,email,profession,guest_no".split(",").joinToString(",") { r[it].asString })
    }

    @Test
    fun profilePhotoUploads() {
        val (ev, f) = form()
        shadowOf(ev.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        f.binding.profileImage.performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        assertEquals(listOf("Take Photo", "Choose from Gallery", "Cancel"), (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })
        // Position 1 is "Choose from Gallery", which starts an ACTION_PICK request for a result.
        list.performItemClick(null, 1, 1)
        val png = File(ev.filesDir, "me.png")
        png.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val pickIntent = shadowOf(ev).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pickIntent.action)
        // Returning the file's Uri as the gallery result makes the fragment start the cropper,
        // whose intent is taken next.
        shadowOf(ev).receiveResult(pickIntent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        shadowOf(Looper.getMainLooper()).idle()
        val cropIntent = shadowOf(ev).nextStartedActivityForResult.intent
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, cropIntent).setup().get()
        shadowOf(ev).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        // profilepic is private, so it is read by reflection. It stays empty until the upload
        // returns a URL.
        val pic = EventsRegisterFragment::class.java.getDeclaredField("profilepic").apply { isAccessible = true }
        waitFor { (pic.get(f) as String).isNotEmpty() }
        val url = pic.get(f) as String
        register(f)
        ordered(ev)
        // The upload lands under the server's files/ path, and the same URL is stored as the
        // registration's user_image.
        assertTrue(url.startsWith(server.baseUrl() + "files/"))
        assertEquals(url, mine("registrations", "201")!!["user_image"].asString)
        val bytes = URL(url).readBytes()
        assertEquals(0xFF.toByte() to 0xD8.toByte(), bytes[0] to bytes[1])
    }
}
