package com.selriren.android

import android.app.Activity
import android.os.Looper
import android.widget.Button
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonObject
import com.selriren.android.Utils.Helper
import com.selriren.android.Utils.SharedPreference
import com.selriren.android.book_theme_2.activity.HomeActivity
import com.selriren.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each test gets a fresh stub server (seeded) that the app's base_url setting points at. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(0)
        SharedPreference.getInstance().putString("base_url", server.baseUrl())
    }

    @After
    fun stopServer() {
        Helper.hideProgressDialog()
        server.stop()
    }

    /** Runs the main looper until [done] holds: replies come on OkHttp's threads and are posted to it. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The stub server's data, to seed or read what the app can't show. */
    fun db() = server.javaClass.getDeclaredField("db").apply { isAccessible = true }.get(server) as JsonObject

    /** What SwipeRefreshLayout calls once a pull's animation ends (view animations never end under Robolectric). */
    fun pull(layout: SwipeRefreshLayout) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /** Starts the app from its launcher: [user] signs in and the master data loads. */
    fun launch(user: String = "1"): HomeActivity {
        SharedPreference.getInstance().putString("sign_in_user", user)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor { home.findViewById<Button>(R.id.bookStoreButton).isEnabled }
        return home
    }

    /** Creates and shows the activity that [from] started last, which must be a [cls]. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}
