/*
 * Robolectric tests of the cart screen over the stub server. BagTestBase reaches the cart from
 * home through the store and waits until both the address reply and the cart reply are shown.
 * CartTest reads rows as title:count, taps a row's button and waits for the progress dialog to
 * close, and rebuilds the screen to read what the server kept.
 */
package com.selriren.android

import android.app.Activity
import android.app.ProgressDialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.selriren.android.book_theme_2.activity.BookStoreActivity
import com.selriren.android.book_theme_2.activity.MyBagActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Cart screen helpers shared by CartTest and AddressTest. */
abstract class BagTestBase : AppTestBase() {
    fun openBag(): MyBagActivity {
        val home = launch()
        home.findViewById<View>(R.id.bookStoreButton).performClick()
        val store = next(home, BookStoreActivity::class.java)
        store.findViewById<View>(R.id.cartIcon).performClick()
        return next(store, MyBagActivity::class.java).also { b -> waitFor { loaded(b) } }
    }

    /** Both replies shown: the address line and the cart rows or the no-data view. */
    fun loaded(b: Activity) = b.findViewById<TextView>(R.id.addressText).text.isNotEmpty() &&
        (b.findViewById<View>(R.id.noDataFoundRl).visibility == View.VISIBLE || b.findViewById<RecyclerView>(R.id.cartRecycler).childCount > 0)

    /**
     * This is true while any shown ProgressDialog is still showing; tap waits on it so each cart
     * call finishes.
     */
    fun progress() = ShadowDialog.getShownDialogs().any { it is ProgressDialog && it.isShowing }
}

/**
 * The tall screen lays out more cart rows, and rows reads only laid-out children.
 */
@Config(qualifiers = "h1000dp")
class CartTest : BagTestBase() {
    private val math = "Mathematics Class 10"
    private val phys = "Physics for Engineers"

    private fun views(b: Activity) = b.findViewById<RecyclerView>(R.id.cartRecycler).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * A hidden list counts as an empty cart.
     */
    private fun rows(b: Activity) = if (b.findViewById<View>(R.id.cartRecycler).visibility != View.VISIBLE) listOf() else views(b).map { it.text(R.id.cartTitle) + ":" + it.text(R.id.cartCountText) }

    private fun tap(b: Activity, title: String, id: Int) {
        // first throws NoSuchElementException when no row has this title.
        views(b).first { it.text(R.id.cartTitle) == title }.findViewById<View>(id).performClick()
        waitFor { !progress() }
    }

    private fun dialogButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /** The server's cart as a fresh cart screen shows it. */
    private fun reload(): List<String> {
        val b = Robolectric.buildActivity(MyBagActivity::class.java).setup().get()
        waitFor { loaded(b) }
        return rows(b)
    }

    @Test
    fun cartJob() {
        val bag = openBag()
        assertEquals(listOf("$math:1", "$phys:1"), rows(bag))
        tap(bag, phys, R.id.addButton)
        // Subtracting from a quantity of 1 removes Mathematics, leaving Physics at 2.
        tap(bag, math, R.id.subtractButton)
        assertEquals(listOf("$phys:2"), rows(bag))
        assertEquals(listOf("$phys:2"), reload())
        tap(bag, phys, R.id.deleteId)
        // Delete asks for confirmation; deleteBtn confirms it.
        dialogButton(R.id.deleteBtn)
        waitFor { rows(bag).isEmpty() }
        assertEquals(View.VISIBLE, bag.findViewById<View>(R.id.noDataFoundRl).visibility)
        assertEquals(false, progress())
        assertEquals(listOf<String>(), reload())
    }

    @Test
    fun quantityStopsAtStockOrTenAndCancelKeepsItem() {
        // Seeds user 1's cart with a row at quantity 10, the cap that the later add hits.
        db().getAsJsonArray("cart").add(JsonParser.parseString("""{"id":"9","user":"1","course_id":"102","quantity":"10"}"""))
        val bag = openBag()
        tap(bag, phys, R.id.addButton)
        assertEquals(0, ShadowToast.shownToastCount())
        tap(bag, phys, R.id.addButton)
        // Physics goes from 1 to 2 with no toast; the next add is refused with this toast and
        // Physics stays at 2.
        assertEquals("No more quantity available", ShadowToast.getTextOfLatestToast())
        // Clearing the shown toasts makes the next check see only the new one.
        ShadowToast.reset()
        tap(bag, "Science Primer", R.id.addButton)
        // At quantity 10 the add is refused in the same way.
        assertEquals("No more quantity available", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("$math:1", "$phys:2", "Science Primer:10"), reload())
        tap(bag, phys, R.id.subtractButton)
        tap(bag, math, R.id.deleteId)
        // Cancelling the delete dialog keeps Mathematics in the cart.
        dialogButton(R.id.cancelBtn)
        assertEquals(listOf("$math:1", "$phys:1", "Science Primer:10"), reload())
    }
}
