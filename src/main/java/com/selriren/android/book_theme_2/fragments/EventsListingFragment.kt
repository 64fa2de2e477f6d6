/*
 * Shows a searchable list of event courses for the current user, served from a local Room cache or
 * fetched with a course request. onResume reads a status row keyed by the category ids: when it
 * says "false" the list is rebuilt from cached course rows, otherwise getCourseData runs and
 * NetworkCall asks getAPIB for the encrypted request. SuccessCallBack saves the reply's time and
 * interval under api code "ut_010", writes the status row and any new course rows, then fills both
 * lists and the adapter. Pull to refresh clears the cache and refetches only after the saved
 * interval has passed. Tapping a tile puts the item, as JSON, into a reused child fragment and
 * asks the host activity to show it.
 */
package com.selriren.android.book_theme_2.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.selriren.android.EncryptionModel.EncryptionData
import com.selriren.android.Model.BottomSetting
import com.selriren.android.Model.Courselist
import com.selriren.android.R
import com.selriren.android.Room.UtkashRoom
import com.selriren.android.Utils.AES
import com.selriren.android.Utils.Helper
import com.selriren.android.Utils.MakeMyExam
import com.selriren.android.Utils.Network.APIInterface
import com.selriren.android.Utils.Network.NetworkCall
import com.selriren.android.Utils.Network.retrofit.RetrofitResponse
import com.selriren.android.Utils.SharedPreference
import com.selriren.android.book_theme_2.activity.EventActivity
import com.selriren.android.book_theme_2.activity.InstructorActivity
import com.selriren.android.book_theme_2.adapter.TileDataEventAdapter
import com.selriren.android.home.model.CourseResponse
import com.selriren.android.table.APITABLE
import com.selriren.android.table.CourseDataTable
import com.selriren.android.table.HomeApiStatusTable
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import java.util.Locale

/**
 * As a MyNetworkCallBack, this fragment hands the request to NetworkCall in getAPIB and receives
 * the outcome in SuccessCallBack or ErrorCallBack; networkCall must be built in onViewCreated
 * before any fetch can happen.
 */
class EventsListingFragment : Fragment(), NetworkCall.MyNetworkCallBack {
    /**
     * Stays null until onViewCreated, and getCourseData uses a safe call, so a fetch before then
     * sends nothing.
     */
    var networkCall: NetworkCall? = null;
    private var pullToRefresh: SwipeRefreshLayout? = null;
    private var recyclerView: RecyclerView? = null;
    private var searchId: AppCompatEditText? = null;
    private var noDataText: TextView? = null
    private var no_data_found_RL: RelativeLayout? = null
    private var backButton: ImageView? = null;
    private var bottomSetting: BottomSetting? = null;
    private var firstTime = true;
    /**
     * Sent as the request's page. Nothing in this class reassigns it, so every request carries
     * page 1.
     */
    private var page = 1;
    /**
     * Holds the items the adapter was built with; each load clears it together with
     * courselistsSearch and refills both, so their contents match after any load.
     */
    private val courselists = ArrayList<Courselist>()
    /**
     * Unfiltered copy that the search box filters from, so clearing the search restores every item
     * from the last load.
     */
    private val courselistsSearch = ArrayList<Courselist>()
    private var tileDataAdapter: TileDataEventAdapter? = null;
    /**
     * These child fragments are created once and reused for every tap. Each tap replaces the
     * arguments of the first two with the tapped item.
     */
    private val eventManagementFragment = EventManagementFragment()
    /**
     * Receives the same "EventData" bundle as eventManagementFragment and is shown instead of it
     * when is_expert is "1".
     */
    private val instructorListingFragment = InstructorListingFragment()
    private val instructorScanFragment = InstructorScanFragment()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_events_listing, container, false)
    }

    /**
     * Binds the views and starts in the empty state (list hidden, no-data text shown); onResume or
     * a reply switches to the list once there are items.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Helper.setSystemBarLight(requireActivity())
        Helper.enableScreenShot(requireActivity())
        networkCall = NetworkCall(this, requireContext());
        backButton = view.findViewById(R.id.backButton)
        pullToRefresh = view.findViewById(R.id.pullToRefresh)
        recyclerView = view.findViewById(R.id.recyclerView)
        no_data_found_RL= view.findViewById(R.id.no_data_found_RL)
        noDataText = view.findViewById(R.id.no_data)
        searchId = view.findViewById(R.id.searchId)
        recyclerView?.visibility = View.GONE
        noDataText?.visibility = View.VISIBLE
        // The bottom setting is parsed only when a theme settings row exists; otherwise
        // bottomSetting stays null.
        if (utkashRoom.getthemeSettingdao().is_setting_exit()) {
            val mainobj = utkashRoom.getthemeSettingdao().data()
            bottomSetting = Gson().fromJson(mainobj.bottom, BottomSetting::class.java);

        }
        backButton?.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // Filtering runs on every text change and works on courselistsSearch, never on the list
        // the adapter was built with.
        searchId?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Null or empty text counts as no filter and restores the full list.
                if (s != null && s.isNotEmpty()) {
                    val filteredList = courselistsSearch.filter {
                        // Each title is uppercased with the default locale and then matched with
                        // ignoreCase. For example, "ma" matches "Math Event": the title becomes
                        // "MATH EVENT", which contains "ma" when case is ignored.
                        it.title.uppercase(Locale.getDefault()).contains(s, ignoreCase = true)
                    }
                    // tileDataAdapter is null until the first load, so typing before any data
                    // arrives has no effect.
                    tileDataAdapter?.updateData(filteredList)
                    recyclerView?.adapter = tileDataAdapter
                } else {
                    tileDataAdapter?.updateData(courselistsSearch)
                    recyclerView?.adapter = tileDataAdapter
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // The !! requires the layout to contain R.id.pullToRefresh; otherwise a
        // NullPointerException is thrown here.
        pullToRefresh!!.setOnRefreshListener {
            // This is the row SuccessCallBack saves for code "ut_010" and this user. It is null
            // until the first successful reply.
            val apitable = utkashRoom.getapidao().getapidetail("ut_010", MakeMyExam.userId)
            // The cache is stale once time plus interval is in the past. For example, time 1000
            // and interval 300 refetch only when now is past 1300 seconds. A missing interval is
            // saved as 0, so any later pull refetches, and so does a pull before any saved reply.
            if (apitable == null || apitable.timestamp.toLong() + apitable.interval.toLong() < System.currentTimeMillis() / 1000) {
                // Cached rows must be removed first, because SuccessCallBack only inserts rows
                // whose id and type are not already stored. Without this, old rows would survive
                // the refresh. The status row then says "true", so a failed request leaves no
                // empty cache that a resume would serve.
                utkashRoom.coursedata.deletecoursedata(
                    mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id,
                    MakeMyExam.userId
                )
                utkashRoom.homeApiStatusdata.updaterecord(
                    "1", "true", mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + "0", MakeMyExam.userId
                )
                // The page counter is reset so that SuccessCallBack writes page 1 into the status
                // row.
                pagecount = 1
                getCourseData()
                // The spinner stops as soon as getCourseData returns; it is not tied to the reply
                // callback.
                pullToRefresh!!.isRefreshing = false
            } else {
                // Within the interval nothing is fetched and the current list stays on screen.
                pullToRefresh!!.isRefreshing = false
            }
        }
    }

    /**
     * Written as the page of the status row in SuccessCallBack; the code shown here only ever sets
     * it to 1.
     */
    var pagecount = 1
    /**
     * These three ids are joined with "_" to form the keys. Course rows use "0_0_1", and the
     * status row adds "_0" to make "0_0_1_0".
     */
    var mastercatid = "0"
    var allcatindex_id = "0"
    var allsubcatindex_id = "1"
    /**
     * Opened on first use through requireContext, so the first access must happen while the
     * fragment is attached; onViewCreated is the first place that touches it.
     */
    val utkashRoom by lazy { UtkashRoom.getAppDatabase(requireContext()) }
    /**
     * The status row decides the source. If the row is missing, data is fetched. If its status is
     * "false", the list is rebuilt from the cache. Any other status, such as the "true" written by
     * pull to refresh or by a full page, leads to a fetch.
     */
    override fun onResume() {
        super.onResume()
        // Any exception while reading the cache or building the list is printed, and the views
        // keep their current state.
        try {
            if (utkashRoom.homeApiStatusdata.isRecordExistsUserId(
                    MakeMyExam.userId,
                    mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + "0",
                )
            ) {
                // The status is compared with "false" ignoring case; "FALSE" also selects the
                // cache.
                if (utkashRoom.homeApiStatusdata.getcoursedetail(
                        mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + "0",
                        MakeMyExam.getUserId_2()
                    ).status.equals("false", true)
                ) {
                    // Both lists are cleared first, so that repeated resumes do not add the cached
                    // items a second time.
                    pagecount = 1;
                    courselists.clear()
                    courselistsSearch.clear()
                    val list = utkashRoom.coursedata.getcoursedata(
                        mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id, MakeMyExam.userId
                    )
                    // Each cached row becomes one Courselist, in stored order. The arguments are
                    // positional, so lang_id fills two positions and the last argument is always
                    // true; SuccessCallBack must store fields in the columns this order reads
                    // back.
                    for (i in list.indices) {
                        val courselist = Courselist(
                            list[i].course_id,
                            list[i].title,
                            list[i].cover_image,
                            list[i].mrp,
                            list[i].stocks,
                            list[i].validity,
                            list[i].delivery_charge,
                            list[i].lang_id,
                            list[i].desc_header_image,
                            list[i].extra_json,
                            list[i].course_sp,
                            list[i].type_id,
                            list[i].is_purchased,
                            list[i].combo_course_ids,
                            list[i].cart_quantity,
                            list[i].lang_id,
                            true,
                        )
                        courselists.add(courselist);

                    }
                    // An empty cache for this key shows the no-data views instead of a list.
                    if (courselists.size > 0) {
                        recyclerView?.visibility = View.VISIBLE
                        noDataText?.visibility = View.GONE
                        no_data_found_RL?.visibility=View.GONE
                        // The search copy is filled only after the main list is complete, so it
                        // holds the same items in the same order.
                        courselistsSearch.addAll(courselists)
                        // A new adapter is built around courselists on every load. The click
                        // lambda builds a fresh bundle per tap and sets it on both reused child
                        // fragments before one of them is shown.
                        tileDataAdapter = TileDataEventAdapter(requireActivity(), courselists
                        ) {
                            val bundle = Bundle()
                            bundle.putString("EventData", Gson().toJson(it))
                            eventManagementFragment.arguments = bundle
                            instructorListingFragment.arguments = bundle
                            // When is_expert is "1", the host must be an InstructorActivity;
                            // otherwise it must be an EventActivity. Any other host makes the cast
                            // throw ClassCastException.
                            if (SharedPreference.getInstance().getString("is_expert") == "1") {
                                (requireActivity() as InstructorActivity).replaceFragment(
                                    instructorListingFragment
                                )
                            } else {
                                (requireActivity() as EventActivity).replaceFragment(eventManagementFragment)
                            }
                        }
                        // A new LinearLayoutManager is attached with each new adapter, so every
                        // rebuild shows the list from the top.
                        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
                        recyclerView?.adapter = tileDataAdapter

                    } else {
                        // With no cached items both lists stay empty, so searching afterwards
                        // finds nothing.
                        courselists.clear()
                        courselistsSearch.clear()
                        recyclerView?.visibility = View.GONE
                        noDataText?.visibility = View.VISIBLE
                        no_data_found_RL?.visibility=View.VISIBLE
                    }
                } else if (utkashRoom.homeApiStatusdata.isRecordExistsUserId(
                        MakeMyExam.userId,
                        mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + "0",
                    )
                ) {
                    // This applies the same status test to the same keys as above. A status of
                    // "false" leads to the same cache rebuild, and any other status falls through
                    // to the fetch below.
                    if (utkashRoom.homeApiStatusdata.getcoursedetail(
                            mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + "0",
                            MakeMyExam.getUserId_2()
                        ).status.equals("false", true)
                    ) {
                        pagecount = 1;
                        courselists.clear()
                        courselistsSearch.clear()
                        val list = utkashRoom.coursedata.getcoursedata(
                            mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id, MakeMyExam.userId
                        )


                        // Same positional mapping as the first rebuild; a change to the Courselist
                        // order must be made in both places.
                        for (i in list.indices) {
                            val courselist = Courselist(
                                list[i].course_id,
                                list[i].title,
                                list[i].cover_image,
                                list[i].mrp,
                                list[i].stocks,
                                list[i].validity,
                                list[i].delivery_charge,
                                list[i].lang_id,
                                list[i].desc_header_image,
                                list[i].extra_json,
                                list[i].course_sp,
                                list[i].type_id,
                                list[i].is_purchased,
                                list[i].combo_course_ids,
                                list[i].cart_quantity,
                                list[i].lang_id,
                                true
                            )
                            courselists.add(courselist);

                        }
                        if (courselists.size > 0) {
                            recyclerView?.visibility = View.VISIBLE
                            noDataText?.visibility = View.GONE
                            no_data_found_RL?.visibility=View.GONE
                            courselistsSearch.addAll(courselists)
                            // The click handling here is identical to the first rebuild and to
                            // SuccessCallBack.
                            tileDataAdapter = TileDataEventAdapter(requireActivity(), courselists
                            ) {
                                val bundle = Bundle()
                                bundle.putString("EventData", Gson().toJson(it))
                                eventManagementFragment.arguments = bundle
                                instructorListingFragment.arguments = bundle
                                if (SharedPreference.getInstance().getString("is_expert") == "1") {
                                    (requireActivity() as InstructorActivity).replaceFragment(
                                        instructorListingFragment
                                    )
                                } else {
                                    (requireActivity() as EventActivity).replaceFragment(eventManagementFragment)
                                }
                            }
                            recyclerView?.layoutManager = LinearLayoutManager(requireContext())
                            recyclerView?.adapter = tileDataAdapter

                        } else {
                            courselists.clear()
                            courselistsSearch.clear()
                            recyclerView?.visibility = View.GONE
                            noDataText?.visibility = View.VISIBLE
                            no_data_found_RL?.visibility=View.VISIBLE
                        }
                    } else {
                        // The status row exists but does not say "false", so the cache is not
                        // trusted and a fresh request is made.
                        pagecount = 1
                        getCourseData()
                    }
                } else {
                    pagecount = 1
                    getCourseData()
                }
            } else {
                // No status row exists yet for this key and user, so the cache has never been
                // filled; this fetch creates the row.
                pagecount = 1
                getCourseData()
            }


        } catch (e: Exception) {
            e.printStackTrace();
        }

    }

    /**
     * The endpoint string serves as the api type. NetworkCall passes it back to getAPIB and
     * SuccessCallBack, and each of them acts only when it matches this exact string.
     */
    private fun getCourseData() {
        networkCall?.NetworkAPICall(
            "https://appapi.service.example/index.php/data_model/course/get_courses",
            "",
            true,
            false
        )
    }

    /**
     * For the course endpoint, this returns a call whose body is the JSON of an EncryptionData
     * with fixed category values and the current page, encrypted with AES.encrypt. Any other api
     * type, including null, gets null.
     */
    override fun getAPIB(apitype: String?, typeApi: String?, service: APIInterface): Call<String>? {
        if (apitype.equals("https://appapi.service.example/index.php/data_model/course/get_courses")) {
            val dataModel = EncryptionData()
            dataModel.cat_type = "2"
            dataModel.course_type = "0"
            dataModel.sub_cat = "1"
            dataModel.main_cat = "0"
            dataModel.page = "" + page
            return service.get_courses(AES.encrypt(Gson().toJson(dataModel)))
        }
        return null
    }

    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String?,
        typeApi: String?,
        showprogress: Boolean,
    ) {
        // String?.equals returns false for a null apitype, so replies without a type are ignored.
        if (apitype.equals("https://appapi.service.example/index.php/data_model/course/get_courses")) {
            try {
                // Only the exact string "true" counts as success. A missing status reads as "" and
                // goes to the error branch.
                if (jsonstring.optString("status").equals("true")) {
                    // The api row for "ut_010" is updated if it exists and inserted otherwise.
                    // Missing time, interval or cd_time values read as 0 through optLong.
                    if (utkashRoom.getapidao().is_api_code_exits(
                            MakeMyExam.userId,
                            "ut_010"
                        )
                    ) {
                        utkashRoom.getapidao().update_api_version(
                            "ut_010", MakeMyExam.userId,
                            jsonstring.optLong("time")
                                .toString(), jsonstring.optLong("interval").toString(),
                            jsonstring.optLong("cd_time").toString()
                        )
                    } else {
                        val apitable = APITABLE()
                        apitable.apicode = "ut_010"
                        apitable.apiname = "get_courses"
                        apitable.interval = jsonstring.optLong("interval").toString()
                        apitable.user_id = MakeMyExam.userId
                        apitable.timestamp = jsonstring.optLong("time").toString()
                        apitable.cdtimestamp = jsonstring.optLong("cd_time").toString()
                        // The version is set only when the row is first inserted; the update call
                        // above does not pass one.
                        apitable.version = "0.000"
                        utkashRoom.getapidao().addUser(apitable)
                    }
                    // The whole reply is parsed again with Gson into CourseResponse, which
                    // supplies data and limit.
                    val courseResponse = Gson().fromJson(
                        jsonstring.toString(),
                        CourseResponse::class.java
                    );
                    if (courseResponse.data.size > 0) {
                        recyclerView?.visibility = View.VISIBLE
                        noDataText?.visibility = View.GONE
                        no_data_found_RL?.visibility=View.GONE
                        if (courseResponse.data.size > 0) {
                            courselists.clear()
                            courselistsSearch.clear()
                            // A reply shorter than its limit is marked "false", otherwise "true".
                            // For example, with limit 20, a reply of 7 items stores "false" and
                            // the next resume serves the cache; a reply of 20 stores "true" and
                            // the next resume fetches again.
                            if (courseResponse.data.size < courseResponse.limit) {
                                // The status row is updated when it exists and inserted otherwise,
                                // so each key and user has a single row.
                                if (utkashRoom.homeApiStatusdata.isRecordExistsUserId(
                                        MakeMyExam.userId,
                                        mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + "0",
                                    )
                                ) {
                                    utkashRoom.homeApiStatusdata.updaterecord(
                                        "" + pagecount,
                                        "false",
                                        mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + "0",
                                        MakeMyExam.userId
                                    )

                                } else {
                                    val detail = HomeApiStatusTable()
                                    detail.status = "false"
                                    detail.main_id =
                                        mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + "0"
                                    // Inserted status and course rows take the user id from
                                    // getUserId_2, while the lookups here use userId.
                                    detail.user_id = MakeMyExam.getUserId_2()
                                    detail.page = "" + pagecount
                                    utkashRoom.homeApiStatusdata.addCoursedata(detail)
                                }
                            } else {
                                if (utkashRoom.homeApiStatusdata.isRecordExistsUserId(
                                        MakeMyExam.userId,
                                        mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + "0",
                                    )
                                ) {
                                    utkashRoom.homeApiStatusdata.updaterecord(
                                        "" + pagecount,
                                        "true",
                                        mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + "0",
                                        MakeMyExam.userId
                                    )

                                } else {
                                    val detail = HomeApiStatusTable()
                                    detail.status = "true"
                                    detail.main_id =
                                        mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + "0"
                                    detail.user_id = MakeMyExam.getUserId_2()
                                    detail.page = "" + pagecount
                                    utkashRoom.homeApiStatusdata.addCoursedata(detail)
                                }
                            }
                            // An item is inserted only if no row with its id and type_id exists
                            // under main id "0_0_1" for this user. Items already stored are
                            // skipped, so they keep their old values until pull to refresh deletes
                            // them.
                            for (k in courseResponse.data.indices) {
                                if (!utkashRoom.coursedata.isRecordExistsUserId(
                                        mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id,
                                        MakeMyExam.userId, courseResponse.data[k].id, courseResponse.data[k].type_id
                                    )
                                ) {
                                    // Reply fields are written into the columns shown below, not
                                    // always into the columns with the same name. onResume reads
                                    // these columns back by position, so a change here must match
                                    // the Courselist order there.
                                    val courseRow = CourseDataTable()
                                    courseRow.course_id = courseResponse.data[k].id
                                    courseRow.mrp = courseResponse.data[k].mrp
                                    courseRow.cover_image = courseResponse.data[k].cover_image
                                    courseRow.title = courseResponse.data[k].title
                                    courseRow.subject_id = courseResponse.data[k].subject_id
                                    courseRow.lang_id = courseResponse.data[k].location
                                    courseRow.desc_header_image = courseResponse.data[k].descHeaderImage
                                    courseRow.validity = courseResponse.data[k].validity
                                    courseRow.user_id = MakeMyExam.getUserId_2()
                                    courseRow.category = "3"
                                    courseRow.course_sp = courseResponse.data[k].start_date
                                    courseRow.cat_type = courseResponse.data[k].cat_type
                                    courseRow.type_id = courseResponse.data[k].end_date
                                    courseRow.is_purchased = courseResponse.data[k].is_purchased
                                    courseRow.cart_quantity = courseResponse.data[k].token_activation
                                    courseRow.stocks = courseResponse.data[k].courseSp
                                    courseRow.delivery_charge = courseResponse.data[k].description
                                    courseRow.delivery_charge_out_of_india =
                                        courseResponse.data[k].delivery_charge_out_of_india
                                    courseRow.main_id =
                                        mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id
                                    courseRow.combo_course_ids = courseResponse.data[k].combo_course_ids
                                    courseRow.extra_json = courseResponse.data[k].extra_json
                                    utkashRoom.coursedata.addCoursedata(courseRow)
                                }
                            }
                            // The list is filled straight from the reply, not from the rows just
                            // written, so skipped duplicates still appear with their fresh values.
                            courselists.addAll(courseResponse.data)
                            courselistsSearch.addAll(courseResponse.data)
                            // Same click handling as in onResume, using the items from the reply.
                            tileDataAdapter = TileDataEventAdapter(requireActivity(), courselists
                            ) {
                                val bundle = Bundle()
                                bundle.putString("EventData", Gson().toJson(it))
                                eventManagementFragment.arguments = bundle
                                instructorListingFragment.arguments = bundle
                                if (SharedPreference.getInstance().getString("is_expert") == "1") {
                                    (requireActivity() as InstructorActivity).replaceFragment(
                                        instructorListingFragment
                                    )
                                } else {
                                    (requireActivity() as EventActivity).replaceFragment(eventManagementFragment)
                                }
                            }
                            // The new adapter replaces any earlier one, so a search filter that
                            // was active before the reply is no longer applied.
                            recyclerView?.layoutManager = LinearLayoutManager(requireContext())
                            recyclerView?.adapter = tileDataAdapter
                        } else {
                            courselists.clear()
                            courselistsSearch.clear()
                            recyclerView?.visibility = View.GONE
                            noDataText?.visibility = View.VISIBLE
                            no_data_found_RL?.visibility=View.VISIBLE
                        }
                    } else {
                        // A successful reply with no items shows the no-data views. The api row
                        // was already updated above, so pulls within the new interval will not
                        // refetch.
                        courselists.clear()
                        courselistsSearch.clear()
                        recyclerView?.visibility = View.GONE
                        noDataText?.visibility = View.VISIBLE
                        no_data_found_RL?.visibility = View.VISIBLE

                    }
                } else {
                    // On a failed status, the list is emptied and RetrofitResponse.GetApiData
                    // receives the message together with auth_code, or "" when the reply has no
                    // auth_code.
                    courselists.clear()
                    courselistsSearch.clear()
                    recyclerView?.visibility = View.GONE
                    noDataText?.visibility = View.VISIBLE
                    no_data_found_RL?.visibility = View.VISIBLE
                    // getString throws JSONException when "message" or "auth_code" is missing. The
                    // catch below logs it, after the views have already been switched to no-data.
                    if (jsonstring.has("auth_code")) {
                        RetrofitResponse.GetApiData(
                            requireContext(),
                            jsonstring.getString("auth_code"),
                            jsonstring.getString("message"),
                            false
                        );
                    } else {
                        RetrofitResponse.GetApiData(
                            requireContext(),
                            "",
                            jsonstring.getString("message"),
                            false
                        );

                    }
                }
            } catch (e: Exception) {
                // Any failure in parsing or in database writes is only logged. The lists may be
                // left cleared or partly filled.
                Log.e("Error", "SuccessCallBack: " + e.localizedMessage)
            }
        }
    }

    /**
     * Network failures leave the list, the no-data views and the cache as they were.
     */
    override fun ErrorCallBack(jsonstring: String?, apitype: String?, typeApi: String?) {

    }


}
