/*
 * Searches courses by free text within the category passed in the launching Intent and shows the
 * results in a RecyclerView. A tap on the search button or the keyboard's search action runs
 * search(), which stores the trimmed query and starts NetworkCall. NetworkCall then calls getAPIB
 * synchronously to build the encrypted get_courses request, and later calls SuccessCallBack or
 * ErrorCallBack on the main thread. The query field is the state that search() and getAPIB share,
 * so it must be set before NetworkAPICall runs.
 */
package com.selriren.android.Courses.Activity

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.selriren.android.EncryptionModel.EncryptionData
import com.selriren.android.Model.Courselist
import com.selriren.android.R
import com.selriren.android.Utils.AES
import com.selriren.android.Utils.Network.APIInterface
import com.selriren.android.Utils.Network.NetworkCall
import com.selriren.android.home.adapters.TileDataAdapter
import com.selriren.android.home.model.CourseResponse
import com.google.gson.Gson

import org.json.JSONObject

import retrofit2.Call

/**
 * Searches the courses of the category given by the extras couse_type, cat_type and
 * allsubcatindex (a subcategory id).
 */
class SearchActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    private lateinit var networkCall: NetworkCall
    private lateinit var searchText: EditText
    private lateinit var courseListRV: RecyclerView
    private lateinit var noDataFound: View
    private var query = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        networkCall = NetworkCall(this, this)
        searchText = findViewById(R.id.searchText)
        courseListRV = findViewById(R.id.courseListRV)
        // The include's id names the no-data layout's root (no_data_found_RL).
        noDataFound = findViewById(R.id.noDataFoundRl)
        // Stays hidden until a reply arrives, so the empty state never shows before the first
        // search.
        noDataFound.visibility = View.GONE
        findViewById<View>(R.id.backButton).setOnClickListener { finish() }
        findViewById<View>(R.id.searchButton).setOnClickListener { search() }
        searchText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            // Returning true consumes the search action; any other action returns false and keeps
            // its default handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    private fun search() {
        // Kept in a field because getAPIB reads it from inside NetworkAPICall; input of only
        // spaces trims to empty and is rejected below.
        query = searchText.text.toString().trim()
        if (query.isEmpty()) {
            Toast.makeText(this, "Please enter something to search", Toast.LENGTH_SHORT).show()
            return
        }
        // The path string is only a tag passed back to the callbacks, since getAPIB ignores it and
        // always calls get_courses; true shows the shared progress dialog.
        networkCall.NetworkAPICall("data_model/course/get_courses", "", true, false)
    }

    override fun getAPIB(apitype: String?, typeApi: String?, service: APIInterface?): Call<String>? {
        val data = EncryptionData()
        data.cat_type = intent.getStringExtra("cat_type")
        // Reads the extra under the key couse_type as spelled; a missing extra gives null, which
        // Gson leaves out of the JSON.
        data.course_type = intent.getStringExtra("couse_type")
        data.sub_cat = intent.getStringExtra("allsubcatindex")
        data.search = query
        // The page is always 1, so results beyond the first page are never requested.
        data.page = "1"
        // A null service returns null, which makes NetworkAPICall return without sending anything.
        return service?.get_courses(AES.encrypt(Gson().toJson(data)))
    }

    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String?,
        typeApi: String?,
        showprogress: Boolean
    ) {
        val list = ArrayList<Courselist>()
        // A reply whose status is false or missing leaves the list empty, which leads to the
        // no-data view.
        if (jsonstring.optBoolean("status")) {
            list.addAll(Gson().fromJson(jsonstring.toString(), CourseResponse::class.java).data)
        }
        // Each reply installs a new adapter that replaces any earlier results. For example, three
        // courses make the list visible and hide the no-data view, and zero courses do the
        // opposite.
        courseListRV.adapter = TileDataAdapter(this, list, "", true, true)
        courseListRV.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        noDataFound.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun ErrorCallBack(jsonstring: String?, apitype: String?, typeApi: String?) {
        Toast.makeText(this, "" + jsonstring, Toast.LENGTH_SHORT).show()
    }
}
