/*
 * Checks that launching the app lands on the School Books store with its two class tabs and two
 * course titles, and that the events button opens a different screen for each user id.
 */
package com.selriren.android

import android.widget.Button
import com.selriren.android.book_theme_2.activity.EventActivity
import com.selriren.android.book_theme_2.activity.InstructorActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import com.selriren.android.Store.open
import com.selriren.android.Store.titles
import com.selriren.android.Store.tabs

class StartTest : AppTestBase() {
    @Test
    fun launcherOpensStoreAndEventsByRole() {
        val s = open(this, launch())
        assertEquals("School Books", s.binding.toolbartitleTV.text.toString())
        assertEquals(listOf("Class 10", "Class 12"), tabs(s))
        waitFor { titles(s) == listOf("Mathematics Class 10", "Science Primer") }
        // Each pair is a user id passed to launch and the screen that user's events button must
        // open.
        for ((user, host) in listOf("1" to EventActivity::class.java, "2" to InstructorActivity::class.java)) {
            val home = launch(user)
            home.findViewById<Button>(R.id.eventsButton).performClick()
            next(home, host)
        }
    }
}
