/*
 * Runs the start-up chain: it stores the user id, asks for the profile, and only after that
 * succeeds asks for the master data. Both requests share one NetworkCall, and getAPIB picks the
 * endpoint from apitype. SuccessCallBack keeps the profile and is_expert flag in preferences and
 * then starts the second request. After the master data arrives, every row is stamped with the
 * user id, the rows are written to three Room tables, and the two buttons are enabled. A false
 * status at either step stops the chain with a toast, so the buttons stay disabled.
 */
package com.selriren.android.book_theme_2.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.selriren.android.EncryptionModel.EncryptionData
import com.selriren.android.R
import com.selriren.android.Room.UtkashRoom
import com.selriren.android.Utils.AES
import com.selriren.android.Utils.MakeMyExam
import com.selriren.android.Utils.Network.APIInterface
import com.selriren.android.Utils.Network.NetworkCall
import com.selriren.android.Utils.SharedPreference
import com.selriren.android.table.BannerListTable
import com.selriren.android.table.MasteAllCatTable
import com.selriren.android.table.MasterCat
import com.selriren.signin.SignIn
import com.google.gson.Gson

import org.json.JSONObject

import retrofit2.Call

/**
 * Launcher: signs in, stores the profile, loads the master data into Room, then enables the two
 * entries.
 */
class HomeActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    /**
     * One instance serves both requests, so SuccessCallBack can start the second request from the
     * first one's response.
     */
    private lateinit var networkCall: NetworkCall
    private lateinit var bookStoreButton: Button
    private lateinit var eventsButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        bookStoreButton = findViewById(R.id.bookStoreButton)
        eventsButton = findViewById(R.id.eventsButton)
        // Both buttons stay off until the master data has been written to Room.
        bookStoreButton.isEnabled = false
        eventsButton.isEnabled = false
        bookStoreButton.setOnClickListener {
            startActivity(Intent(this, BookStoreActivity::class.java))
        }
        // EventsListingFragment casts its host by is_expert.
        eventsButton.setOnClickListener {
            // Reads the saved flag, so any value other than "1", including the empty default,
            // opens EventActivity.
            val host = if (SharedPreference.getInstance().getString("is_expert") == "1") {
                InstructorActivity::class.java
            } else {
                EventActivity::class.java
            }
            startActivity(Intent(this, host))
        }
        // Set globally and saved before any request, because SuccessCallBack later stamps Room
        // rows with this id.
        MakeMyExam.userId = SignIn.userId(this)
        SharedPreference.getInstance().putString("user_id", MakeMyExam.userId)
        networkCall = NetworkCall(this, this)
        networkCall.NetworkAPICall("data_model/users/get_profile", "", true, false)
    }

    override fun getAPIB(apitype: String?, typeApi: String?, service: APIInterface?): Call<String>? {
        // Both requests send an empty EncryptionData, so only the endpoint tells them apart.
        val body = AES.encrypt(Gson().toJson(EncryptionData()))
        return if (apitype == "data_model/users/get_profile") {
            service?.getProfile(body)
        } else {
            // Any apitype other than get_profile, null included, goes to master data.
            service?.getMasterData(body)
        }
    }

    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String?,
        typeApi: String?,
        showprogress: Boolean
    ) {
        if (!jsonstring.optBoolean("status")) {
            Toast.makeText(this, jsonstring.optString("message"), Toast.LENGTH_SHORT).show()
            return
        }
        // Unlike the opt calls, getJSONObject throws a JSONException if data is missing or is not
        // an object.
        val data = jsonstring.getJSONObject("data")
        if (apitype == "data_model/users/get_profile") {
            // The whole profile JSON is saved here, and SharedPreference.getLoggedInUser parses it
            // back.
            SharedPreference.getInstance().putString("user_data", data.toString())
            SharedPreference.getInstance().putString("is_expert", data.optString("is_expert"))
            findViewById<TextView>(R.id.welcomeText).text = "Welcome ${data.optString("name")}"
            // The second step of the chain starts only after a successful profile response.
            networkCall.NetworkAPICall("data_model/master_hit/master_data", "", true, false)
        } else {
            val room = UtkashRoom.getAppDatabase(this)
            val gson = Gson()
            val masterCats = gson.fromJson(data.optString("master_cat"), Array<MasterCat>::class.java)
            val allCats = gson.fromJson(data.optString("all_cat"), Array<MasteAllCatTable>::class.java)
            val banners = gson.fromJson(data.optString("banners"), Array<BannerListTable>::class.java)
            // Stamping each row with the current user id ties the cached rows to this user.
            masterCats.forEach { it.user_id = MakeMyExam.userId }
            allCats.forEach { it.user_id = MakeMyExam.userId }
            banners.forEach { it.user_id = MakeMyExam.userId }
            room.getMastercatDao().insertAll(masterCats.toList())
            room.getMasterAllCatDao().insertAll(allCats.toList())
            room.getBannerTableDao().insertAll(banners.toList())
            bookStoreButton.isEnabled = true
            eventsButton.isEnabled = true
        }
    }

    override fun ErrorCallBack(jsonstring: String?, apitype: String?, typeApi: String?) {
        Toast.makeText(this, "" + jsonstring, Toast.LENGTH_SHORT).show()
    }
}
