/*
 * Tests NetworkCall and small helpers against the stub server. Cb builds its request from the
 * given APIInterface and records several things: whether it was asked, the success JSON or error
 * text, the reported API name, and whether success ran on the main thread. It then throws, to
 * check that NetworkCall survives a failing screen. Raw posts any path with a plain string body
 * through NetworkCall's own client, so the error test can reach paths no API method covers. The
 * remaining tests cover the Indian mobile and pin-code checks and OnSingleClickListener's
 * one-second window.
 */
package com.selriren.android

import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import com.google.gson.Gson
import com.selriren.android.EncryptionModel.EncryptionData
import com.selriren.android.Utils.AES
import com.selriren.android.Utils.Helper
import com.selriren.android.Utils.Network.APIInterface
import com.selriren.android.Utils.Network.NetworkCall
import com.selriren.android.Utils.SharedPreference
import com.selriren.stub.StubServer
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

class NetworkTest : AppTestBase() {
    interface Raw { @POST fun post(@Url u: String, @Body b: String): Call<String> }

    class Cb(val make: (APIInterface) -> Call<String>?) : NetworkCall.MyNetworkCallBack {
        var asked = false; var ok: JSONObject? = null; var err: String? = null; var type: String? = null; var onMain = false
        /**
         * asked is set only after make returns, so it stays false when NetworkCall never calls
         * getAPIB.
         */
        override fun getAPIB(a: String?, t: String?, s: APIInterface?) = make(s!!).also { asked = true }
        override fun SuccessCallBack(j: JSONObject?, a: String?, t: String?, p: Boolean) {
            ok = j; type = a; onMain = Looper.myLooper() == Looper.getMainLooper()
            error("screen bug") // must be caught by NetworkCall
        }
        override fun ErrorCallBack(j: String?, a: String?, t: String?) { err = j; type = a }
    }

    /**
     * Builds a request body the way the screens do: fields are set on a fresh EncryptionData,
     * which is turned into JSON and AES-encrypted.
     */
    private fun body(f: EncryptionData.() -> Unit) = AES.encrypt(Gson().toJson(EncryptionData().apply(f)))

    @Test
    fun screenRequestReachesServerAndRepliesOnMainThread() {
        val home = launch()
        val cb = Cb { it.get_courses(body { cat_type = "1"; sub_cat = "11"; page = "1" }) }
        NetworkCall(cb, home).NetworkAPICall("courses", "", true, false)
        // The progress dialog is showing while the reply is pending and is dismissed once the
        // success callback has run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitFor { cb.ok != null }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("courses", cb.type)
        // The success callback ran on the main thread even though the reply came over the network.
        assertTrue(cb.onMain)
        val data = cb.ok!!.getJSONArray("data")
        assertEquals(listOf("101", "102"), (0 until data.length()).map { data.getJSONObject(it).getString("id") })
        // A changed base_url setting is followed by the next call.
        val other = StubServer.start(0)
        try {
            SharedPreference.getInstance().putString("base_url", other.baseUrl())
            // Stopping the old server shows that the profile call went to the new base_url.
            server.stop()
            val cb2 = Cb { it.getProfile(body {}) }
            NetworkCall(cb2, home).NetworkAPICall("profile", "", false, false)
            waitFor { cb2.ok != null }
            assertEquals("Asha Verma", cb2.ok!!.getJSONObject("data").getString("name"))
        } finally { other.stop() }
    }

    @Test
    fun errorsAndNoNetworkGoToTheirPaths() {
        val home = launch()
        val raw = Retrofit.Builder().baseUrl(server.baseUrl()).client(NetworkCall.client())
            .addConverterFactory(ScalarsConverterFactory.create()).build().create(Raw::class.java)
        // A PUT puts "not json" at files/a.txt, so one path is missing and the other answers with
        // text that is not JSON. Both must end in ErrorCallBack.
        NetworkCall.client().newCall(Request.Builder().url(server.baseUrl() + "files/a.txt")
            .put(RequestBody.create(null, "not json")).build()).execute().close()
        for (path in listOf("files/missing.txt", "files/a.txt")) {
            val cb = Cb { raw.post(path, "") }
            NetworkCall(cb, home).NetworkAPICall(path, "", false, false)
            waitFor { cb.err != null }
            assertEquals(path, cb.type)
            assertNull(cb.ok)
        }
        // With no active network, NetworkCall toasts and never asks the callback for a request.
        shadowOf(home.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val cb = Cb { it.getProfile(body {}) }
        NetworkCall(cb, home).NetworkAPICall("profile", "", true, false)
        assertFalse(cb.asked)
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mobileAndPinCodeChecks() {
        assertFalse(Helper.isInValidIndianMobile("9876543210"))
        // These are rejected: a first digit of 5, nine digits, eleven digits, a letter, and a +91
        // prefix.
        for (m in listOf("5876543210", "987654321", "98765432101", "98765x3210", "+919876543210"))
            assertTrue(m, Helper.isInValidIndianMobile(m))
        assertTrue(Helper.isValidPinCode("302001"))
        // Rejected here are a leading 0, five digits, seven digits and a letter.
        for (p in listOf("012345", "30200", "3020011", "30200a")) assertFalse(p, Helper.isValidPinCode(p))
    }

    @Test
    fun singleClickDropsQuickSecondTap() {
        var n = 0
        val v = View(ctx())
        v.setOnClickListener(OnSingleClickListener { n++ })
        v.performClick(); v.performClick()
        assertEquals(1, n)
        // 1001 ms is just past the one-second window, so the third tap counts again.
        SystemClock.sleep(1001)
        v.performClick()
        assertEquals(2, n)
    }

    private fun ctx() = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
}
