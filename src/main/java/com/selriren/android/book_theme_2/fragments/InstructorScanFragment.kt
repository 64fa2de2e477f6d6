/*
 * Runs one check-in per launch. On first creation it opens the journeyapps barcode scanner. When a
 * scan comes back, it keeps the scanned text and sends a check_in request with that code and the
 * event id parsed from the "EventData" extra. A cancelled scan closes the activity, and so do both
 * the success and error callbacks after showing a toast.
 */
package com.selriren.android.book_theme_2.fragments

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.selriren.android.EncryptionModel.EncryptionData
import com.selriren.android.Model.Courselist
import com.selriren.android.R
import com.selriren.android.Utils.AES
import com.selriren.android.Utils.Network.APIInterface
import com.selriren.android.Utils.Network.NetworkCall
import com.google.gson.Gson
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions

import org.json.JSONObject

import retrofit2.Call

/**
 * An Activity despite its name (InstructorListingFragment starts it with an Intent): scans a
 * ticket's code and checks that attendee in to the event given as "EventData".
 */
class InstructorScanFragment : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    private var courseData: Courselist? = null
    private var code = ""

    /**
     * registerForActivityResult has to be called before the activity is created, which is why this
     * is a field initializer.
     */
    private val scanLauncher = registerForActivityResult(ScanContract()) { result ->
        if (result.contents == null) {
            finish()
        } else {
            code = result.contents
            findViewById<TextView>(R.id.scanStatus).text = "Checking in $code"
            NetworkCall(this, this).NetworkAPICall("data_model/event/check_in", "", true, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instructor_scan)
        // Gson returns null for a null string, so a missing extra leaves courseData null and
        // event_id is then sent as null.
        courseData = Gson().fromJson(intent.getStringExtra("EventData"), Courselist::class.java)
        // After a recreation, a pending scan result is delivered to scanLauncher, so a new scan
        // starts only on first creation.
        if (savedInstanceState == null) {
            scanLauncher.launch(ScanOptions())
        }
    }

    override fun getAPIB(apitype: String?, typeApi: String?, service: APIInterface?): Call<String>? {
        val data = EncryptionData()
        data.event_id = courseData?.id
        // The scan callback sets code before it starts this request.
        data.code = code
        return service?.checkIn(AES.encrypt(Gson().toJson(data)))
    }

    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String?,
        typeApi: String?,
        showprogress: Boolean
    ) {
        // The activity closes whatever the status, so a refused check-in shows only in the toast.
        Toast.makeText(this, jsonstring.optString("message"), Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun ErrorCallBack(jsonstring: String?, apitype: String?, typeApi: String?) {
        Toast.makeText(this, "" + jsonstring, Toast.LENGTH_SHORT).show()
        finish()
    }
}
