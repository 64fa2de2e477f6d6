/*
 * Robolectric tests of the delivery-address dialog opened from the cart screen, run against the
 * stub server that the base classes start. open clicks the address button, advances the main
 * looper two seconds, finds the dialog by tag and waits for its state list. picker opens a field's
 * search popup, filters it, clicks the named row and returns the names of the laid-out rows.
 */
package com.selriren.android

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selriren.android.book_theme_2.activity.MyBagActivity
import com.selriren.android.book_theme_2.dialogs.AddressDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.selriren.android.Utils.SharedPreference
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import java.time.Duration
import kotlin.concurrent.thread

class AddressTest : BagTestBase() {
    private fun open(bag: MyBagActivity): AddressDialog {
        bag.findViewById<View>(R.id.addressButton).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // States arrive in a reply posted to the main looper, so the state picker cannot be used
        // until states is set.
        return (bag.supportFragmentManager.findFragmentByTag("AddressDialog") as AddressDialog).also { d -> waitFor { d.states != null } }
    }

    private fun picker(field: TextView, search: String, pick: String): List<String> {
        field.performClick()
        val p = ShadowDialog.getLatestDialog()
        p.findViewById<EditText>(R.id.et_search).setText(search)
        // Idling runs the posted filter so the popup lays out the filtered rows.
        shadowOf(Looper.getMainLooper()).idle()
        val rv = p.findViewById<RecyclerView>(R.id.search_recyclerview)
        // childCount covers only laid-out rows, so these are the visible ones.
        val rows = (0 until rv.childCount).map { rv.getChildAt(it) }
        rows.first { it.findViewById<TextView>(R.id.stateCityName).text == pick }.performClick()
        assertTrue(!p.isShowing)
        return rows.map { it.findViewById<TextView>(R.id.stateCityName).text.toString() }
    }

    private fun address(bag: MyBagActivity) = bag.findViewById<TextView>(R.id.addressText).text.toString()

    @Test
    fun addressJob() {
        val bag = openBag()
        assertEquals("No delivery address saved", address(bag))
        var d = open(bag)
        val b = d.binding
        assertEquals("Asha Verma", b.nameTV.text.toString())
        b.mobileTV.setText("9123456789")
        b.fullAddressTV.setText("12 MG Road")
        assertEquals(listOf("Uttar Pradesh"), picker(b.stateTV, "utt", "Uttar Pradesh"))
        assertEquals("Uttar Pradesh", b.stateTV.text.toString())
        // Districts load only after a state is picked, so the test waits for cities first.
        waitFor { d.cities != null }
        assertEquals(listOf("Lucknow", "Agra"), picker(b.districtTV, "", "Agra"))
        b.pincodeTV.setText("226001")
        b.submit.performClick()
        waitFor { address(bag).startsWith("Asha") }
        // The saved line is the name, then "address, district, state - pincode", then the mobile
        // number, one per line.
        assertEquals("Asha Verma\n12 MG Road, Agra, Uttar Pradesh - 226001\n9123456789", address(bag))
        d = open(bag)
        with(d.binding) {
            assertEquals(listOf("9123456789", "12 MG Road", "Uttar Pradesh", "Agra", "226001"),
                listOf(mobileTV, fullAddressTV, stateTV, districtTV, pincodeTV).map { it.text.toString() })
            fullAddressTV.setText("14 MG Road")
            submit.performClick()
        }
        waitFor { address(bag).contains("14 MG") }
        // The second save edited the stored address instead of adding one, so the server holds a
        // single entry.
        assertEquals(1, db().getAsJsonArray("addresses").size())
    }

    @Test
    fun rotationClosesTheDialogAndAFailedSaveStillShowsItsError() {
        launch()
        val c = Robolectric.buildActivity(MyBagActivity::class.java).setup()
        waitFor { loaded(c.get()) }
        open(c.get())
        c.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, c.get().supportFragmentManager.findFragmentByTag("AddressDialog"))
        val d = open(c.get())
        with(d.binding) {
            mobileTV.setText("9123456789"); fullAddressTV.setText("12 MG Road")
            stateTV.text = "Rajasthan"; districtTV.text = "Jaipur"; pincodeTV.setText("302001")
            // A server that hangs up only after the dialog has closed.
            val late = ServerSocket(0)
            // ServerSocket(0) takes a free port. The thread accepts one connection, holds it 300
            // ms, then closes it without replying, so the save request fails.
            thread { late.accept().use { Thread.sleep(300) } }
            // base_url changes only after the dialog has loaded, so only the save goes to that
            // socket.
            SharedPreference.getInstance().putString("base_url", "http://127.0.0.1:${late.localPort}/")
            submit.performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!d.isAdded)
        // The failure still shows one toast although the dialog is gone.
        waitFor { ShadowToast.shownToastCount() == 1 }
    }

    @Test
    fun emptyOrInvalidFieldShowsItsMessageAndSendsNothing() {
        val d = open(openBag())
        val b = d.binding
        b.districtTV.performClick()
        assertEquals("Please select state first", ShadowToast.getTextOfLatestToast())
        b.stateTV.performClick()
        val p = ShadowDialog.getLatestDialog()
        p.findViewById<EditText>(R.id.et_search).setText("zz")
        // With no state matching zz, the popup's list is hidden.
        assertEquals(View.INVISIBLE, p.findViewById<View>(R.id.search_recyclerview).visibility)
        p.dismiss()
        b.pincodeTV.setText("30a2")
        // Each step fixes one field and reaches the next empty or bad one, so each submit's latest
        // toast names the first failing field in this order. 5123456789 is refused while
        // 9123456789 passes; pincode 30a2 is reported as required and 30200 as invalid.
        for ((set, msg) in listOf<Pair<() -> Unit, String>>(
            { b.nameTV.text = " " } to "Name field is required",
            { b.nameTV.text = "Asha"; b.mobileTV.setText(" ") } to "Mobile field is required",
            { b.mobileTV.setText("5123456789") } to "This number is invalid",
            { b.mobileTV.setText("9123456789") } to "Address field is required",
            { b.fullAddressTV.setText("x") } to "State field is required",
            { b.stateTV.text = "Rajasthan" } to "District field is required",
            { b.districtTV.text = "Jaipur" } to "Pincode field is required",
            { b.pincodeTV.setText("30200") } to "Enter a valid pin code",
        )) {
            set()
            b.submit.performClick()
            assertEquals(msg, ShadowToast.getTextOfLatestToast())
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After every refused submit the dialog stays open and the server holds no address.
        assertTrue(d.dialog!!.isShowing)
        assertEquals(0, db().getAsJsonArray("addresses").size())
    }
}
