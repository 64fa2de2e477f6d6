/*
 * Opens search from the loaded store and checks three queries in turn. An empty query shows a
 * prompt toast and leaves the course list without an adapter. "SCIENCE" is expected to list only
 * Science Primer, whatever the case, and "notes" should show the no-data view and hide the list.
 */
package com.selriren.android

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.selriren.android.Courses.Activity.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import com.selriren.android.Store.open
import com.selriren.android.Store.texts
import com.selriren.android.Store.titles
import org.robolectric.shadows.ShadowToast

class SearchTest : AppTestBase() {
    @Test
    fun searchFindsCoursesOfTheStoreCategory() {
        val s = open(this, launch())
        waitFor { titles(s).isNotEmpty() }
        s.binding.subChatLayout.performClick()
        val a = next(s, SearchActivity::class.java)
        val rv = a.findViewById<RecyclerView>(R.id.courseListRV)
        val noData = a.findViewById<View>(R.id.noDataFoundRl)
        val box = a.findViewById<EditText>(R.id.searchText)
        val go = a.findViewById<View>(R.id.searchButton)

        go.performClick()
        assertEquals("Please enter something to search", ShadowToast.getTextOfLatestToast())
        // The pause gives any search time to start, so the null adapter below shows that the empty
        // query loaded nothing.
        Thread.sleep(300)
        texts(rv, R.id.courseTitle)
        assertNull(rv.adapter)

        box.setText("SCIENCE")
        go.performClick()
        waitFor { texts(rv, R.id.courseTitle) == listOf("Science Primer") }
        // Biology Notes is a book of another subcategory.
        box.setText("notes")
        go.performClick()
        waitFor { noData.visibility == View.VISIBLE }
        assertEquals(View.GONE, rv.visibility)
    }
}
