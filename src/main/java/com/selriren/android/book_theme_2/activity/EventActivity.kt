/*
 * Hosts the event fragments in one container and places a free order for an event. freePayment
 * saves the event id in a field, and NetworkCall later calls getAPIB, which reads that field to
 * build the encrypted request, so the id has to be set before the call starts. On a true status
 * the cached course detail for that id and the current user is deleted from Room and the back
 * stack is popped. A false status or a failed call only shows a toast.
 */
package com.selriren.android.book_theme_2.activity

import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.selriren.android.EncryptionModel.EncryptionData
import com.selriren.android.R
import com.selriren.android.Room.UtkashRoom
import com.selriren.android.Utils.AES
import com.selriren.android.Utils.Helper
import com.selriren.android.Utils.MakeMyExam
import com.selriren.android.Utils.Network.APIInterface
import com.selriren.android.Utils.Network.NetworkCall
import com.selriren.android.book_theme_2.fragments.EventsListingFragment
import com.google.gson.Gson

import org.json.JSONObject

import retrofit2.Call

/**
 * Hosts the event screens in fragmentContainer, starting with EventsListingFragment.
 * InstructorActivity is the same host for instructors.
 */
open class EventActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    /**
     * Written by freePayment and read by getAPIB; empty until the first order.
     */
    private var eventId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event)
        // Runs only on first creation, because after a recreation the FragmentManager restores its
        // own fragments and adding again would stack a second listing.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, EventsListingFragment()).commit()
        }
    }

    fun replaceFragment(fragment: Fragment) {
        // The back stack entry lets the back key and popBackStack return to the fragment shown
        // before.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment).addToBackStack(null).commit()
    }

    fun downloadInvoice(url: String) {
        Helper.downloadFile(this, url, "Ticket")
    }

    /**
     * Places the free order. On success the cached course detail is dropped and the back stack
     * returns to the details, which then reload from the server as purchased.
     */
    fun freePayment(eventId: String) {
        this.eventId = eventId
        NetworkCall(this, this).NetworkAPICall("data_model/payment/free_order", "", true, false)
    }

    override fun getAPIB(apitype: String?, typeApi: String?, service: APIInterface?): Call<String>? {
        val data = EncryptionData()
        // The event id travels in the course_id field of the encrypted JSON body.
        data.course_id = eventId
        return service?.freeOrder(AES.encrypt(Gson().toJson(data)))
    }

    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String?,
        typeApi: String?,
        showprogress: Boolean
    ) {
        Toast.makeText(this, jsonstring.optString("message"), Toast.LENGTH_SHORT).show()
        if (jsonstring.optBoolean("status")) {
            UtkashRoom.getAppDatabase(this).courseDetaildata.deletecoursedetail(eventId, MakeMyExam.userId)
            supportFragmentManager.popBackStack()
        }
    }

    override fun ErrorCallBack(jsonstring: String?, apitype: String?, typeApi: String?) {
        // A null message is shown as the text "null", since Kotlin's string concatenation turns
        // null into that word.
        Toast.makeText(this, "" + jsonstring, Toast.LENGTH_SHORT).show()
    }
}
