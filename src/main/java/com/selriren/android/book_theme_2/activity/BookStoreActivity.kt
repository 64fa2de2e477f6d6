/*
 * Shows a store screen of courses for a chosen category and sub-category, with a banner slider,
 * free/paid filter chips and a search entry. onCreate reads cached categories and banners from the
 * Room database and picks a master category. selectedData then resolves the top-level category and
 * its sub-categories and hands them to the tab adapter TileItemsAdapterSubCat. Binding the
 * highlighted tab calls setCoursesData, which either rebuilds the list from cached course rows or
 * requests the course API through NetworkCall. getAPIB builds the encrypted request, and
 * SuccessCallBack stores status and course rows, merges the results into courselists and refreshes
 * the grid through setAdapter, which filters by the stored free/paid preference. The selected ids,
 * contentTypeSubCat, pagecount and the pullrefresh and isfilterapply flags are shared mutable
 * fields, so the order in which these methods run decides what they read.
 */
package com.selriren.android.book_theme_2.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selriren.android.Courses.Activity.SearchActivity
import com.selriren.android.EncryptionModel.EncryptionData
import com.selriren.android.Model.BottomSetting
import com.selriren.android.Model.Courselist
import com.selriren.android.Model.ExtraJson
import com.selriren.android.OnSingleClickListener
import com.selriren.android.R
import com.selriren.android.Room.UtkashRoom
import com.selriren.android.Theme.Adapter.BannerAdapter
import com.selriren.android.Utils.AES
import com.selriren.android.Utils.Helper
import com.selriren.android.Utils.MakeMyExam
import com.selriren.android.Utils.Network.APIInterface
import com.selriren.android.Utils.Network.NetworkCall
import com.selriren.android.Utils.Network.retrofit.RetrofitResponse
import com.selriren.android.Utils.SharedPreference
import com.selriren.android.databinding.ActivityBookStoreBinding
import com.selriren.android.home.adapters.TileDataAdapter
import com.selriren.android.home.model.CourseResponse
import com.selriren.android.table.APITABLE
import com.selriren.android.table.BannerListTable
import com.selriren.android.table.BottomMenuTable
import com.selriren.android.table.CourseDataTable
import com.selriren.android.table.CourseTypeMasterTable
import com.selriren.android.table.HomeApiStatusTable
import com.selriren.android.table.MasteAllCatTable
import com.selriren.android.table.MasterCat
import com.google.gson.Gson

import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

import retrofit2.Call

/**
 * Acts as its own network callback, building the get_courses request in getAPIB and handling the
 * reply in SuccessCallBack. It also listens for clicks in the top-level category popup menu.
 */
class BookStoreActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, PopupMenu.OnMenuItemClickListener {
    lateinit var binding: ActivityBookStoreBinding
    private lateinit var networkCall: NetworkCall
    lateinit var tileItemsAdapterSubCat: TileItemsAdapterSubCat
    /**
     * Replaced by a new instance on every setAdapter call. SuccessCallBack notifies it directly
     * when a later page is appended.
     */
    var tileDataAdapter: TileDataAdapter? = null
    /**
     * Mirrors which icon isPaidIV shows. onResume resets it from the stored
     * "is_user_want_free_stuff" value, so it can't drift from the preference across pauses.
     */
    var isTapped = false
    private var bannerAdapter: BannerAdapter? = null
    /**
     * getAPIB sends this value and page as they stand, as the request's course_type and page.
     */
    private var contentTypeId = "0"
    private var page = "1"

    /**
     * Set just before a pull-to-refresh request and cleared after every get_courses reply. While
     * it is true, the reply leaves the stored free/paid filter and its chips alone.
     */
    var pullrefresh = false
    /**
     * When true, SuccessCallBack writes no status rows and no course rows, and an empty first page
     * just hides the list.
     */
    var isfilterapply = false

    /**
     * Holds the stored "SELECTED_MASTER_ID". selectedData reads it again each time, because
     * setCoursesData overwrites that preference with allcatindex_id.
     */
    private var selectedMainCat = ""
    /**
     * Top-level categories, meaning entries whose parent_id is "0". Their names fill the title
     * popup menu.
     */
    var selected_master_cat = ArrayList<MasteAllCatTable>()
    /**
     * Children of the selected top-level category, meaning entries whose parent_id equals
     * allcatindex_id. The sub-category tabs are built from them.
     */
    var selectedsub_all_cat = ArrayList<MasteAllCatTable>()
    var mastercatlist = ArrayList<MasterCat>()
    var masterAllCatList = ArrayList<MasteAllCatTable>()
    var bottomMenuTables = ArrayList<BottomMenuTable>()
    var bottomSetting: BottomSetting? = null
    /**
     * Unfiltered, de-duplicated courses for the current selection. setAdapter derives the visible
     * subset from it each time the filter changes.
     */
    var courselists = ArrayList<Courselist>()
    var viewArrayList = ArrayList<View>()
    var bannerListTables = ArrayList<BannerListTable>()
    var clicktype = "1"
    /**
     * First segment of every status and cache key, such as "3" in "3_12_45_0". onCreate overwrites
     * the default from the intent or the category cache.
     */
    var mastercatid = "1"
    /**
     * Last segment of the four-part status key, stored as the category of cached course rows and
     * passed to SearchActivity as "couse_type".
     */
    var contentType_id = "0"
    /**
     * A value of 1 makes SuccessCallBack replace courselists and rebuild the adapter. Any larger
     * value makes it append and notify only the inserted range.
     */
    var pagecount = 1
    var utkashRoom = UtkashRoom.getAppDatabase(this)
    /**
     * One Timer per activity drives the banner slider. The first tick comes after 500 ms, then one
     * every 3000 ms. It is cancelled when the activity is destroyed.
     */
    private val timer = Timer()
    var mastercatname = ""
    /**
     * The allcatindex pair names the selected top-level category and allsubcatindex the selected
     * sub-category, each as name and id. The ids make up the middle segments of every key.
     */
    var allcatindex = ""
    var allcatindex_id = ""
    var allsubcatindex = ""
    var allsubcatindex_id = ""
    /**
     * Key of the highlighted tab, built by concatenating two ids, for example "45" + "12" =
     * "4512". Each bind compares a tile's own concatenation against it.
     */
    var contentTypeSubCat = ""
    /**
     * Position of the last tapped tab, scrolled to after the tabs are rebound.
     */
    var tilePos = -1;
    /**
     * Restores cached data and wires every click handler before any network call is made. Course
     * loading starts indirectly, through selectedData and the tab adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Helper.setSystemBarLight(this)
        Helper.enableScreenShot(this)

        // The binding must be inflated and set before any binding.* access below, including the
        // banner setup that comes next.
        binding = ActivityBookStoreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        networkCall = NetworkCall(this, this);
        masterAllCatList = utkashRoom.getMasterAllCatDao()
            .allUser as ArrayList<MasteAllCatTable>
        mastercatlist = utkashRoom.getMastercatDao()
            .allUser as ArrayList<MasterCat>
        bottomMenuTables = utkashRoom.getBottomMenuTableDao()
            .getBottomMenu(MakeMyExam.getUserId_2()) as ArrayList<BottomMenuTable>
        selectedMainCat = SharedPreference.getInstance().getString("SELECTED_MASTER_ID")
        // Banners for the user decide the header. With at least one banner the slider shows and
        // the second search bar hides. With none, only that search bar shows.
        bannerListTables = utkashRoom.getBannerTableDao().getBannerForCourseOrBook(
            MakeMyExam.getUserId_2(),
            "1"
        ) as ArrayList<BannerListTable>
        if (bannerListTables.size > 0) {
            bannerAdapter = BannerAdapter(this, bannerListTables)
            binding.sliderViewPager.adapter = bannerAdapter
            // Starts the slider timer only when an adapter exists. automateViewPagerSwiping checks
            // bannerAdapter again before scheduling anything.
            automateViewPagerSwiping()
            binding.viewPagerRL.visibility = View.VISIBLE
            binding.subChatLayout2.visibility = View.GONE
        } else {
            binding.viewPagerRL.visibility = View.GONE
            binding.subChatLayout2.visibility = View.VISIBLE
        }
        if ("2".equals("6", true) || "brandApp".equals("otherBrand", true)) {
            binding.titleRlMain.visibility = View.GONE
            binding.titleTv.visibility = View.VISIBLE
            binding.isPaidIV.visibility = View.GONE
            binding.subRl.visibility = View.GONE
            binding.hamburgerIcon.setColorFilter(
                ContextCompat.getColor(this, R.color.whie),
                PorterDuff.Mode.MULTIPLY
            )
            binding.cartIcon.setColorFilter(
                ContextCompat.getColor(this, R.color.whie),
                PorterDuff.Mode.MULTIPLY
            )
            binding.subCatRl.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, Helper.convertDpToPixel(10F, this).toInt(), 0, 0)
            binding.subCatRl.layoutParams = params
            binding.subChatLayout2.visibility = View.GONE
            val params1 = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params1.setMargins(
                Helper.convertDpToPixel(6F, this).toInt(), 0, Helper.convertDpToPixel(6F, this).toInt(), 0
            )
            binding.courseListLL.layoutParams = params1
        }

        if ("brandApp".equals("otherBrand", true)) {
            binding.cartRl.visibility = View.GONE
        }
        // A non-empty "masterCatId" extra takes precedence. Otherwise the first cached master
        // category is used. If the cache is still empty, it is read again after 1000 ms before
        // selecting, and nothing is selected if it is empty then.
        if (intent.hasExtra("masterCatId") && !TextUtils.isEmpty(intent.getStringExtra("masterCatId"))) {
            mastercatid = intent.getStringExtra("masterCatId")!!
            selectedData()
        } else {
            if (mastercatlist.size > 0) {
                mastercatid = mastercatlist[0].id
                selectedData()
            } else {
                // The no-argument Handler binds to the looper of the calling thread, the main
                // thread in onCreate, so the delayed re-read and selectedData run on the UI
                // thread.
                Handler().postDelayed({
                    mastercatlist = utkashRoom.getMastercatDao()
                        .allUser as ArrayList<MasterCat>
                    if (mastercatlist.size > 0) {
                        mastercatid = mastercatlist[0].id
                        selectedData()
                    }
                }, 1000)
            }
        }
        // Offers the top-level categories as a popup under the toolbar title. The chosen item
        // comes back through onMenuItemClick because this activity is the listener.
        binding.titleinnerRL.setOnClickListener(View.OnClickListener {
            if (!Helper.isNetworkConnected(this)) {
                Helper.showInternetToast(this)
                return@OnClickListener
            }
            val popupMenu =
                PopupMenu(this, binding.toolbartitleTV, Gravity.LEFT)

            // Menu items carry only the category name, so onMenuItemClick has to match the tapped
            // title back to a category by name.
            for (i in selected_master_cat.indices) {
                popupMenu.menu.add(selected_master_cat.get(i).name)
            }
            clicktype = "1"
            popupMenu.setOnMenuItemClickListener(this)
            popupMenu.show()
        })

        // The hamburger control simply closes this screen and gives no navigation drawer.
        binding.hamburgerRl.setOnClickListener {
            finish()
        }

        // Toggles the stored filter between "1" and "0" and swaps the icon to match. setAdapter
        // then re-filters the courses already loaded, without a network call.
        binding.isPaidIV.setOnClickListener {
            if (!isTapped) {
                isTapped = true
                SharedPreference.getInstance().putString("is_user_want_free_stuff", "1")
                binding.isPaidIV.setImageResource(R.mipmap.free_theme_2)

            } else {
                isTapped = false
                SharedPreference.getInstance().putString("is_user_want_free_stuff", "0")
                binding.isPaidIV.setImageResource(R.mipmap.paid_theme_2)
            }
            setAdapter(courselists)
        }
        // Each chip writes its filter value ("2" all, "1" free, "0" paid), checks only itself and
        // re-filters courselists locally.
        binding.allFilter.setOnClickListener {
            SharedPreference.getInstance().putString("is_user_want_free_stuff", "2")
            binding.allFilter.isChecked = true
            binding.freeFilter.isChecked = false
            binding.paidFilter.isChecked = false
            setAdapter(courselists)
        }
        binding.freeFilter.setOnClickListener {
            SharedPreference.getInstance().putString("is_user_want_free_stuff", "1")
            binding.allFilter.isChecked = false
            binding.freeFilter.isChecked = true
            binding.paidFilter.isChecked = false
            setAdapter(courselists)
        }

        binding.paidFilter.setOnClickListener {
            SharedPreference.getInstance().putString("is_user_want_free_stuff", "0")
            binding.allFilter.isChecked = false
            binding.freeFilter.isChecked = false
            binding.paidFilter.isChecked = true
            setAdapter(courselists)
        }
        binding.pullToReferesh.setOnRefreshListener {
            val apiTable = utkashRoom.getapidao().getapidetail("ut_010", MakeMyExam.userId)
            // Both values are in seconds, matching currentTimeMillis / 1000. For example, time
            // 1000 with interval 300 allows a refresh only once the clock passes 1300. Earlier
            // pulls just stop the spinner. With no row yet, as after a failed first load, the pull
            // refreshes.
            if (apiTable == null || apiTable.timestamp.toLong() + apiTable.interval.toLong() < System.currentTimeMillis() / 1000) {
                pullrefresh = true
                isfilterapply = false
                getCourseData(true)
                // The spinner stops as soon as the request is sent, and doesn't wait for
                // SuccessCallBack.
                binding.pullToReferesh.isRefreshing = false
            } else {
                binding.pullToReferesh.isRefreshing = false
            }
        }

        // Opens the bag screen and passes the literal string "mainCourseId" as the "courseId"
        // extra.
        binding.cartIcon.setOnClickListener {
            val intent = Intent(this, MyBagActivity::class.java)
            intent.putExtra("courseId", "mainCourseId")
            startActivity(intent)
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)

        }

        // Both search bars start SearchActivity with the same extras: the current content type,
        // "1" as cat_type and the selected sub-category id.
        binding.subChatLayout.setOnClickListener {

            if (!Helper.isNetworkConnected(this)) {
                Helper.showInternetToast(this)
                return@setOnClickListener
            }
            val intent = Intent(this, SearchActivity::class.java)
            intent.putExtra("couse_type", contentType_id)
            intent.putExtra("cat_type", "1")
            intent.putExtra("allsubcatindex", allsubcatindex_id)
            startActivity(intent)
        }
        binding.subChatLayout2.setOnClickListener {
            if (!Helper.isNetworkConnected(this)) {
                Helper.showInternetToast(this)
                return@setOnClickListener
            }
            val intent = Intent(this, SearchActivity::class.java)
            intent.putExtra("couse_type", contentType_id)
            intent.putExtra("cat_type", "1")
            intent.putExtra("allsubcatindex", allsubcatindex_id)
            startActivity(intent)
        }

    }

    /**
     * Runs a Runnable that moves the slider one page forward and wraps to the start. The shared
     * timer fires it after 500 ms and then every 3000 ms.
     */
    private fun automateViewPagerSwiping() {

        if (bannerAdapter != null) {
            val advanceBanner = Runnable {
                // With 4 banners the last index is 3. From 3 the pager goes back to 0, and from 1
                // it moves to 2.
                if (binding.sliderViewPager.currentItem == bannerAdapter!!.itemCount - 1) {
                    binding.sliderViewPager.currentItem = 0
                } else {
                    binding.sliderViewPager.setCurrentItem(
                        binding.sliderViewPager.currentItem + 1,
                        true
                    )
                }
            }


            // Advance the banner on the main thread every few seconds
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // Timer callbacks run on the timer's own background thread. Views may only be
                    // touched on the main thread, so each tick posts the Runnable to the main
                    // looper.
                    Handler(Looper.getMainLooper()).post(advanceBanner)
                }
            }, 500, 3000)
        }

    }

    /**
     * Builds the request only when apitype equals the get_courses endpoint string used by
     * getCourseData. Any other apitype yields null.
     */
    override fun getAPIB(
        apitype: String?,
        typeApi: String?,
        service: APIInterface?
    ): Call<String>? {

        if (apitype == "https://appapi.example/index.php/data_model/course/get_courses") {
            val enc = EncryptionData()
            enc.course_type = contentTypeId
            enc.sub_cat = allsubcatindex_id
            enc.lang = "1"
            enc.page = "" + page
            // The fields are serialized to JSON with Gson and AES-encrypted, and get_courses
            // receives only that ciphertext string.
            val ciphertext = AES.encrypt(Gson().toJson(enc))
            return service?.get_courses(ciphertext)
        }

        return null
    }

    /**
     * Handles a get_courses reply. It records the API's time and interval, stores a per-selection
     * status row and course cache rows, merges the data into courselists and shows it. Any
     * exception inside the try is swallowed.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun SuccessCallBack(
        jsonObject: JSONObject?,
        apitype: String?,
        typeApi: String?,
        showprogress: Boolean
    ) {
        if (apitype == "https://appapi.example/index.php/data_model/course/get_courses") {
            try {
                // A "status" other than "true", including a missing one, goes to the else branch
                // near the end, which treats the reply as no data.
                if (jsonObject!!.optString("status") == "true") {

                    // Upserts the API timing row that the pull-to-refresh gate reads. optLong
                    // yields 0 for a missing or non-numeric field, so such a value is stored as
                    // "0".
                    if (utkashRoom.getapidao()
                            .is_api_code_exits(MakeMyExam.userId, "ut_010")
                    ) {
                        utkashRoom.getapidao().update_api_version(
                            "ut_010",
                            MakeMyExam.userId,
                            jsonObject.optLong("time").toString(),
                            jsonObject.optLong("interval").toString(),
                            jsonObject.optLong("cd_time").toString()
                        )
                    } else {
                        val apiTable = APITABLE()
                        apiTable.apicode = "ut_010"
                        apiTable.apiname = "get_courses"
                        apiTable.interval = jsonObject.optLong("interval").toString()
                        apiTable.user_id = MakeMyExam.userId
                        apiTable.timestamp = jsonObject.optLong("time").toString()
                        apiTable.cdtimestamp = jsonObject.optLong("cd_time").toString()
                        // The version is set only when the row is first created. The update path
                        // changes only the three time fields.
                        apiTable.version = "0.000"
                        utkashRoom.getapidao().addUser(apiTable)
                    }
                    val courseResponse =
                        Gson().fromJson(jsonObject.toString(), CourseResponse::class.java)
                    if (courseResponse.data.size > 0) {
                        binding.courseListRV.visibility = View.VISIBLE
                        binding.noDataFoundRl.noDataFoundRL.visibility = View.GONE
                        if (courseResponse.data.size > 0) {

                            // Stores whether the selection may be served from cache later. A page
                            // shorter than limit, say 12 items with limit 20, stores "false", and
                            // setCoursesData then reads cached rows instead of calling the API. A
                            // full page stores "true".
                            if (!isfilterapply) {
                                if (courseResponse.data.size < courseResponse.limit) {
                                    if (utkashRoom.getHomeApiStatusdata().isRecordExistsUserId(
                                            MakeMyExam.userId,
                                            mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + contentType_id
                                        )
                                    ) {
                                        utkashRoom.getHomeApiStatusdata().updaterecord(
                                            pagecount.toString(),
                                            "false",
                                            mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + contentType_id,
                                            MakeMyExam.userId
                                        )
                                    } else {
                                        val homeApiStatusTable = HomeApiStatusTable()
                                        homeApiStatusTable.status = "false"
                                        homeApiStatusTable.main_id =
                                            mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + contentType_id
                                        homeApiStatusTable.user_id = MakeMyExam.getUserId_2()
                                        homeApiStatusTable.page = pagecount.toString()
                                        utkashRoom.getHomeApiStatusdata()
                                            .addCoursedata(homeApiStatusTable)
                                    }

                                } else {
                                    if (utkashRoom.getHomeApiStatusdata().isRecordExistsUserId(
                                            MakeMyExam.userId,
                                            mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + contentType_id
                                        )
                                    ) {
                                        utkashRoom.getHomeApiStatusdata().updaterecord(
                                            pagecount.toString(),
                                            "true",
                                            mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + contentType_id,
                                            MakeMyExam.userId
                                        )
                                    } else {
                                        val homeApiStatusTable = HomeApiStatusTable()
                                        homeApiStatusTable.status = "true"
                                        homeApiStatusTable.main_id =
                                            mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + contentType_id
                                        homeApiStatusTable.user_id = MakeMyExam.getUserId_2()
                                        homeApiStatusTable.page = pagecount.toString()
                                        utkashRoom.getHomeApiStatusdata()
                                            .addCoursedata(homeApiStatusTable)

                                    }
                                }
                            }


                            // Records where appended items start, so a later page can notify only
                            // its inserted range.
                            var lastItemPos = 0
                            if (pagecount == 1) {
                                // On the first page, old results are dropped before merging, so
                                // switching category never mixes lists.
                                courselists.clear()

                                if (!isfilterapply) {
                                    for (i in courseResponse.data.indices) {
                                        // Caches each course once per three-part key, user, course
                                        // id and type_id. For example, course "7" of type "1"
                                        // under "3_12_45" is inserted only if that combination
                                        // isn't stored yet.
                                        if (!utkashRoom.getCoursedata().isRecordExistsUserId(
                                                mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id,
                                                MakeMyExam.userId,
                                                courseResponse.data[i].id,
                                                courseResponse.data[i].type_id
                                            )
                                        ) {
                                            val courseDataTable = CourseDataTable()
                                            courseDataTable.course_id = courseResponse.data[i].id
                                            courseDataTable.mrp = courseResponse.data[i].mrp
                                            courseDataTable.cover_image =
                                                courseResponse.data[i].cover_image
                                            courseDataTable.title = courseResponse.data[i].title
                                            courseDataTable.subject_id =
                                                courseResponse.data[i].subject_id
                                            courseDataTable.lang_id = courseResponse.data[i].lang_id
                                            courseDataTable.desc_header_image =
                                                courseResponse.data[i].descHeaderImage
                                            courseDataTable.validity =
                                                courseResponse.data[i].validity
                                            courseDataTable.user_id = MakeMyExam.getUserId_2()
                                            courseDataTable.category = contentType_id
                                            courseDataTable.course_sp =
                                                courseResponse.data[i].courseSp
                                            courseDataTable.cat_type =
                                                courseResponse.data[i].cat_type
                                            courseDataTable.type_id =
                                                courseResponse.data[i].type_id
                                            courseDataTable.stocks = courseResponse.data[i].stocks
                                            courseDataTable.delivery_charge =
                                                courseResponse.data[i].delivery_charge
                                            courseDataTable.delivery_charge_out_of_india =
                                                courseResponse.data[i].delivery_charge_out_of_india
                                            // Course rows use a three-part key without the content
                                            // type, while status rows use four parts.
                                            // setCoursesData reads courses with the three-part
                                            // form.
                                            courseDataTable.main_id =
                                                mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id

                                            courseDataTable.combo_course_ids =
                                                courseResponse.data[i].combo_course_ids
                                            if ("2".equals(
                                                    "5",
                                                    true
                                                ) || "2".equals("2", true)
                                            ) {
                                                courseDataTable.extra_json =
                                                    courseResponse.data[i].extra_json

                                            } else {
                                                courseDataTable.extra_json = ExtraJson("0", "0")
                                            }
                                            utkashRoom.getCoursedata().addCoursedata(courseDataTable)
                                        }
                                    }
                                }
                            } else {
                                // For a later page the merge appends after the current items, so
                                // lastItemPos is the old list size.
                                lastItemPos = courselists.size
                                if (!isfilterapply) {
                                    for (i in courseResponse.data.indices) {
                                        if (!utkashRoom.getCoursedata().isRecordExistsUserId(
                                                mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id,
                                                MakeMyExam.userId,
                                                courseResponse.data[i].id,
                                                courseResponse.data[i].type_id
                                            )
                                        ) {
                                            val courseDataTable = CourseDataTable()
                                            courseDataTable.course_id = courseResponse.data[i].id
                                            courseDataTable.mrp = courseResponse.data[i].mrp
                                            courseDataTable.cover_image =
                                                courseResponse.data[i].cover_image
                                            courseDataTable.title = courseResponse.data[i].title
                                            courseDataTable.validity =
                                                courseResponse.data[i].validity
                                            courseDataTable.user_id = MakeMyExam.getUserId_2()
                                            courseDataTable.desc_header_image =
                                                courseResponse.data[i].descHeaderImage
                                            courseDataTable.subject_id =
                                                courseResponse.data[i].subject_id
                                            courseDataTable.lang_id = courseResponse.data[i].lang_id
                                            courseDataTable.category = contentType_id
                                            courseDataTable.course_sp =
                                                courseResponse.data[i].courseSp
                                            courseDataTable.cat_type =
                                                courseResponse.data[i].cat_type
                                            courseDataTable.type_id =
                                                courseResponse.data[i].type_id
                                            courseDataTable.stocks = courseResponse.data[i].stocks
                                            courseDataTable.delivery_charge =
                                                courseResponse.data[i].delivery_charge
                                            courseDataTable.delivery_charge_out_of_india =
                                                courseResponse.data[i].delivery_charge_out_of_india
                                            courseDataTable.main_id =
                                                mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id

                                            courseDataTable.combo_course_ids =
                                                courseResponse.data[i].combo_course_ids
                                            if ("2".equals(
                                                    "5",
                                                    true
                                                ) || "2".equals("2", true)
                                            ) {
                                                courseDataTable.extra_json =
                                                    courseResponse.data[i].extra_json

                                            } else {
                                                courseDataTable.extra_json = ExtraJson("0", "0")
                                            }
                                            utkashRoom.getCoursedata().addCoursedata(courseDataTable)
                                        }
                                    }
                                }
                            }
                            // Both branches merge the same way: new data is appended and
                            // removeDuplicates keeps the first course per id. For example,
                            // existing A and B plus incoming B and C give A, B, C.
                            if (!isfilterapply) {
                                courselists.addAll(courseResponse.data)
                                val uniqueCourses = removeDuplicates(courselists)
                                courselists.clear()
                                courselists.addAll(uniqueCourses)
                            } else {
                                courselists.addAll(courseResponse.data)
                                val uniqueCourses = removeDuplicates(courselists)
                                courselists.clear()
                                courselists.addAll(uniqueCourses)
                            }

                            // Any load other than pull-to-refresh resets the free/paid filter and
                            // its chips to "2", meaning all items.
                            if (!pullrefresh) {
                                SharedPreference.getInstance()
                                    .putString("is_user_want_free_stuff", "2")
                                binding.allFilter.isChecked = true
                                binding.freeFilter.isChecked = false
                                binding.paidFilter.isChecked = false
                            }
                            // With 20 existing items and 20 incoming, of which 5 repeat ids, the
                            // merged size is 35, so the range inserted is 20 to 34, a count of 15.
                            if (pagecount == 1) {
                                setAdapter(courselists)
                            } else {
                                tileDataAdapter!!.notifyItemRangeInserted(
                                    lastItemPos,
                                    courselists.size - lastItemPos
                                )
                            }
                        }

                    } else {
                        // An empty data array on the first page marks the selection as having no
                        // more data and shows the empty view. On a later page nothing changes.
                        if (pagecount == 1) {
                            if (!isfilterapply) {
                                val homeApiStatusTable = HomeApiStatusTable()
                                homeApiStatusTable.status = "false"
                                homeApiStatusTable.main_id =
                                    mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + contentType_id
                                homeApiStatusTable.user_id = MakeMyExam.getUserId_2()
                                homeApiStatusTable.page = pagecount.toString()
                                utkashRoom.getHomeApiStatusdata().addCoursedata(homeApiStatusTable)
                                courselists.clear()
                                binding.courseListRV.visibility = View.GONE
                                binding.noDataFoundRl.noDataFoundRL.visibility = View.VISIBLE
                            } else {
                                // With the filter flag set, an empty reply clears the flag only
                                // when the reported limit exceeds zero, and then shows the empty
                                // view.
                                if (courseResponse.data.size < courseResponse.limit) {
                                    isfilterapply = false
                                    binding.courseListRV.visibility = View.GONE
                                    binding.noDataFoundRl.noDataFoundRL.visibility = View.VISIBLE
                                }

                            }

                        }

                    }
                } else {
                    // A failed status marks the selection "false" unless the filter flag is set.
                    // setCoursesData will then use cached rows rather than fetch again.
                    if (!isfilterapply) {
                        if (utkashRoom.getHomeApiStatusdata().isRecordExistsUserId(
                                MakeMyExam.userId,
                                mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + contentType_id
                            )
                        ) {
                            utkashRoom.getHomeApiStatusdata().updaterecord(
                                pagecount.toString(),
                                "false",
                                mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + contentType_id,
                                MakeMyExam.userId
                            )
                        } else {
                            val homeApiStatusTable = HomeApiStatusTable()
                            homeApiStatusTable.status = "false"
                            homeApiStatusTable.main_id =
                                mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + contentType_id
                            homeApiStatusTable.user_id = MakeMyExam.getUserId_2()
                            homeApiStatusTable.page = pagecount.toString()
                            utkashRoom.getHomeApiStatusdata().addCoursedata(homeApiStatusTable)

                        }
                    }
                    // Cleared on every failed reply, so the next reply is cached normally.
                    isfilterapply = false

                    if (pagecount == 1) {
                        courselists.clear()
                        binding.courseListRV.visibility = View.GONE
                        binding.noDataFoundRl.noDataFoundRL.visibility = View.VISIBLE
                    }
                    var auth_code: String = ""
                    if (jsonObject.has("auth_code")) {
                        auth_code = jsonObject.getString("auth_code")
                    }

                    // A reply carrying "auth_code" passes it and its "message" to
                    // RetrofitResponse.GetApiData, which decides how to react.
                    if (jsonObject.has("auth_code")) {
                        val message = jsonObject.getString("message")
                        RetrofitResponse.GetApiData(this, auth_code, message, false)
                    }
                }

            } catch (e: Exception) {
            }
            // The pull's flag holds for its own reply only.
            pullrefresh = false

        }
    }

    override fun ErrorCallBack(jsonstring: String?, apitype: String?, typeApi: String?) {
    }

    /**
     * Switches the top-level category when a popup item with a new title is tapped. It resets the
     * sub-category state and the tab adapter and always returns false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {

        // Tapping the category that is already shown changes nothing.
        if (item.title != mastercatname) {
            for (category in selected_master_cat) {
                if (category.name == item.title) {
                    mastercatname = item.title.toString()
                    mastercatid = mastercatlist[0].id
                    SharedPreference.getInstance().putString("SELECTED_MASTER_ID", mastercatid)
                    MakeMyExam.anythingChanges = true
                    binding.toolbartitleTV.text = item.title
                    allcatindex = ""
                    allcatindex_id = ""
                    clicktype = ""
                    allsubcatindex = ""
                    allsubcatindex_id = ""
                    pagecount = 1
                    selectedsub_all_cat.clear()
                    // selected_master_cat is the list being iterated. It is cleared and refilled
                    // here, and the loop breaks (or returns) right after, so the iterator never
                    // advances past the change. Removing those exits would throw
                    // ConcurrentModificationException.
                    selected_master_cat.clear()
                    for (pojo in masterAllCatList) {
                        // Refills the list with only the top-level entries, those with parent_id
                        // "0", whose master_type equals mastercatid.
                        if (pojo.master_type == mastercatid && pojo.parent_id.equals("0", true)) {
                            selected_master_cat.add(pojo)
                        }

                    }
                    if (selected_master_cat.size > 0) {


                        // category still points to the tapped item found before the list was
                        // cleared, so its name and id stay valid here.
                        mastercatname = category.name
                        binding.toolbartitleTV.text = category.name

                        allcatindex = category.name
                        allcatindex_id = category.id
                        // Collects the children of the new top-level category, and the first one
                        // becomes the selected tab.
                        for (pojo in masterAllCatList) {
                            if (allcatindex_id.equals(pojo.parent_id, true)) {
                                selectedsub_all_cat.add(pojo)
                            }

                        }
                        if (selectedsub_all_cat.size > 0) {
                            allsubcatindex = selectedsub_all_cat[0].name
                            allsubcatindex_id = selectedsub_all_cat[0].id
                            val tabLayoutManager = LinearLayoutManager(
                                this,
                                LinearLayoutManager.HORIZONTAL,
                                false
                            )

                            binding.courseListRV.visibility = View.VISIBLE
                            binding.noDataFoundRl.noDataFoundRL.visibility = View.GONE

                            // Keying the first sub-category makes that tile the highlighted one.
                            // Binding it then triggers setCoursesData.
                            contentTypeSubCat =
                                selectedsub_all_cat[0].id + selectedsub_all_cat[0].parent_id
                            val tileItemsAdapter: TileItemsAdapterSubCat =
                                TileItemsAdapterSubCat(this, selectedsub_all_cat)
                            binding.subCatTabRecycler.layoutManager = tabLayoutManager
                            binding.subCatTabRecycler.adapter = tileItemsAdapter


                        } else {
                            binding.courseListRV.visibility = View.GONE
                            binding.noDataFoundRl.noDataFoundRL.visibility = View.VISIBLE
                            allsubcatindex = ""
                            allsubcatindex_id = ""
                            // With no sub-categories, the empty view shows and the ids are cleared
                            // before returning.
                            return false
                        }
                    } else {
                        allcatindex = ""
                        allcatindex_id = ""
                        allsubcatindex = ""
                        allsubcatindex_id = ""
                    }


                    break
                }
            }
        }
        return false
    }

    /**
     * Rebuilds the top-level and sub-category lists from the cache or the "masterAllCat" extra,
     * restores the stored top-level selection, keys the first sub-category and attaches the tab
     * adapter. That attachment leads on to course loading.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun selectedData() {
        // Goes on when there is either a cached master category or a non-empty mastercatid, which
        // holds after onCreate sets it.
        if ((mastercatlist != null && mastercatlist.size > 0) || !TextUtils.isEmpty(mastercatid)) {
            selected_master_cat.clear()
            selectedsub_all_cat.clear()
            selectedMainCat = SharedPreference.getInstance().getString("SELECTED_MASTER_ID")


            // A "masterAllCat" extra replaces the whole cached category list for this screen, so
            // onMenuItemClick later searches the same replaced list.
            if (intent.hasExtra("masterAllCat")) {
                val masterAllCat =
                    intent.getSerializableExtra("masterAllCat") as MutableList<MasteAllCatTable>
                masterAllCatList.clear()
                for (pojo in masterAllCat) {
                    masterAllCatList.add(pojo)
                }
                for (pojo in masterAllCatList) {
                    if (pojo.parent_id.equals("0", true)) {
                        selected_master_cat.add(pojo)
                    }

                }


            } else {
                for (pojo in masterAllCatList) {
                    if (pojo.parent_id.equals("0", true)) {
                        selected_master_cat.add(pojo)
                    }

                }
            }

            // With a stored id, the top-level category whose id matches it is selected, for
            // example "12" among "10" and "12". If none matches, allcatindex_id keeps its previous
            // value. Without a stored id, the first category is used.
            if (selected_master_cat.size > 0) {
                if (!TextUtils.isEmpty(selectedMainCat)) {
                    for (category in selected_master_cat) {
                        if (category.id.equals(selectedMainCat, true)) {
                            mastercatname = category.name
                            binding.toolbartitleTV.text = category.name
                            allcatindex = category.name
                            allcatindex_id = category.id
                        }
                    }
                } else {
                    mastercatname = selected_master_cat.get(0).name
                    binding.toolbartitleTV.text = selected_master_cat.get(0).name
                    allcatindex = selected_master_cat[0].name
                    allcatindex_id = selected_master_cat[0].id
                }

                // Sub-categories are the entries whose parent_id equals the chosen top-level id,
                // compared case-insensitively.
                for (pojo in masterAllCatList) {
                    if (allcatindex_id.equals(pojo.parent_id, true)) {
                        selectedsub_all_cat.add(pojo)
                    }

                }
                if (selectedsub_all_cat.size > 0) {
                    allsubcatindex = selectedsub_all_cat[0].name
                    allsubcatindex_id = selectedsub_all_cat[0].id
                    val tabLayoutManager = LinearLayoutManager(
                        this,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    val tileItemsAdapter: TileItemsAdapterSubCat?
                    val courseTypeMasterList = utkashRoom.getcoursetypemaster()
                        .getcourse_typemaster(MakeMyExam.userId)
                    if ("2".equals("6", true)) {
                        if (courseTypeMasterList.size > 0) {
                            val bookCourseTypeMasterList = ArrayList<CourseTypeMasterTable>()
                            for (entry in courseTypeMasterList) {
                                if (entry.cat_type != null && entry.cat_type.equals("1", true)) {
                                    bookCourseTypeMasterList.add(entry)
                                }
                            }
                            if (bookCourseTypeMasterList.size > 0) {
                                contentTypeSubCat =
                                    bookCourseTypeMasterList[0].id + bookCourseTypeMasterList[0].cat_type
                                tileItemsAdapter =
                                    TileItemsAdapterSubCat(
                                        this,
                                        selectedsub_all_cat, bookCourseTypeMasterList

                                    )
                            } else {
                                contentTypeSubCat =
                                    selectedsub_all_cat[0].id + selectedsub_all_cat[0].parent_id
                                tileItemsAdapter =
                                    TileItemsAdapterSubCat(this, selectedsub_all_cat)
                            }

                        } else {
                            tileItemsAdapter = null
                        }
                    } else {
                        // The highlight key becomes the first sub-category's id followed by its
                        // parent id, matching what the plain tab mode compares on bind.
                        contentTypeSubCat =
                            selectedsub_all_cat[0].id + selectedsub_all_cat[0].parent_id
                        if (!"brandApp".equals("otherBrand", true)) {
                            tileItemsAdapter = TileItemsAdapterSubCat(this, selectedsub_all_cat)

                        } else {
                            tileItemsAdapter = null
                        }
                    }
                    // Attaching the tab adapter is what starts loading: binding the tile whose key
                    // equals contentTypeSubCat calls setCoursesData. The other branch calls
                    // setCoursesData directly.
                    if (!"brandApp".equals("otherBrand", true)) {
                        binding.subCatTabRecycler.layoutManager = tabLayoutManager
                        binding.subCatTabRecycler.adapter = tileItemsAdapter
                    } else {
                        setCoursesData()
                    }


                } else {
                    // No sub-category means nothing to load. The empty view shows and the
                    // sub-category ids are cleared.
                    binding.courseListRV.visibility = View.GONE
                    binding.noDataFoundRl.noDataFoundRL.visibility = View.VISIBLE

                    allsubcatindex = ""
                    allsubcatindex_id = ""
                }

            } else {
                // Without top-level categories, every selection id is cleared.
                allcatindex = ""
                allcatindex_id = ""
                allsubcatindex = ""
                allsubcatindex_id = ""

            }
        }

    }

    /**
     * Decides between cache and network for the current selection. It first persists
     * allcatindex_id and syncs the chips to the stored filter.
     */
    private fun setCoursesData() {
        // Storing the top-level id here makes selectedData restore the same category the next time
        // this screen opens.
        SharedPreference.getInstance().putString("SELECTED_MASTER_ID", allcatindex_id)
        // Any stored value other than "1" or "2", including an empty one, checks the paid chip.
        if (SharedPreference.getInstance().getString("is_user_want_free_stuff").equals("1", true)) {
            binding.freeFilter.isChecked = true
            binding.allFilter.isChecked = false
            binding.paidFilter.isChecked = false

        } else if (SharedPreference.getInstance().getString("is_user_want_free_stuff")
                .equals("2", true)
        ) {
            binding.freeFilter.isChecked = false
            binding.allFilter.isChecked = true
            binding.paidFilter.isChecked = false

        } else {
            binding.freeFilter.isChecked = false
            binding.allFilter.isChecked = false
            binding.paidFilter.isChecked = true

        }
        try {
            // First looks up the status row whose content type segment is "0", for example
            // "3_12_45_0". Only if that row isn't "false" does it try the key with the current
            // contentType_id.
            if (utkashRoom.getHomeApiStatusdata()
                    .isRecordExistsUserId(
                        MakeMyExam.userId,
                        mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_0"
                    )
            ) {
                val homeApiTable = utkashRoom.getHomeApiStatusdata().getcoursedetail(
                    mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_0",
                    MakeMyExam.getUserId_2()
                )
                // A "false" status means the last fetch returned a short page or failed, so the
                // list is rebuilt from cached course rows and no request is sent.
                if (homeApiTable.status.equals("false", true)) {
                    pagecount = 1
                    courselists.clear()
                    // Cached rows are read with the three-part key, matching how SuccessCallBack
                    // stored them.
                    val courseTables = utkashRoom.getCoursedata().getcoursedata(
                        mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id,
                        MakeMyExam.userId
                    )
                    for (courseTable in courseTables) {
                        // Each cached row is turned back into a Courselist, with an empty string
                        // for the one field that has no column in the table.
                        val course = Courselist(
                            courseTable.course_id,
                            courseTable.title,
                            courseTable.cover_image,
                            courseTable.mrp, courseTable.course_sp,
                            courseTable.validity,
                            courseTable.subject_id,
                            courseTable.lang_id,
                            courseTable.desc_header_image,
                            courseTable.extra_json,
                            courseTable.avg_rating,
                            courseTable.user_rated,
                            courseTable.is_purchased,
                            courseTable.combo_course_ids,
                            "",
                            courseTable.cat_type, courseTable.stocks,
                            courseTable.delivery_charge,
                            courseTable.delivery_charge_out_of_india,
                            courseTable.cart_quantity
                        )
                        courselists.add(course)
                    }
                    // The visibility set here can be overridden straight away by setAdapter, which
                    // decides again after filtering.
                    if (courselists.size > 0) {
                        binding.courseListRV.visibility = View.VISIBLE
                        binding.noDataFoundRl.noDataFoundRL.visibility = View.GONE
                    } else {
                        binding.courseListRV.visibility = View.GONE
                        binding.noDataFoundRl.noDataFoundRL.visibility = View.VISIBLE
                    }
                    setAdapter(courselists)
                } else {
                    if (utkashRoom.getHomeApiStatusdata()
                            .isRecordExistsUserId(
                                MakeMyExam.userId,
                                mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + contentType_id
                            )
                    ) {
                        val homeApiTable = utkashRoom.getHomeApiStatusdata().getcoursedetail(
                            mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id + "_" + contentType_id,
                            MakeMyExam.getUserId_2()
                        )
                        if (homeApiTable.status.equals("false", true)) {
                            pagecount = 1
                            courselists.clear()
                            val courseTables = utkashRoom.getCoursedata().getcoursedata(
                                mastercatid + "_" + allcatindex_id + "_" + allsubcatindex_id,
                                MakeMyExam.userId
                            )
                            for (courseTable in courseTables) {
                                val course = Courselist(
                                    courseTable.course_id,
                                    courseTable.title,
                                    courseTable.cover_image, courseTable.mrp,
                                    courseTable.course_sp, courseTable.validity, courseTable.subject_id,
                                    courseTable.lang_id, courseTable.desc_header_image,
                                    courseTable.extra_json,
                                    courseTable.avg_rating, courseTable.user_rated,
                                    courseTable.is_purchased, courseTable.combo_course_ids, "",
                                    courseTable.cat_type, courseTable.stocks,
                                    courseTable.delivery_charge,
                                    courseTable.delivery_charge_out_of_india,
                                    courseTable.cart_quantity
                                )
                                courselists.add(course)
                            }
                            if (courselists.size > 0) {
                                binding.courseListRV.visibility = View.VISIBLE
                                binding.noDataFoundRl.noDataFoundRL.visibility = View.GONE
                            } else {
                                binding.courseListRV.visibility = View.GONE
                                binding.noDataFoundRl.noDataFoundRL.visibility = View.VISIBLE
                            }
                            setAdapter(courselists)
                        } else {
                            // A "true" status or a missing row leads to a fresh first page from
                            // the network. The reply then stores new status and cache rows.
                            pagecount = 1
                            getCourseData(true)
                        }
                    } else {
                        pagecount = 1
                        getCourseData(true)
                    }
                }
            } else {
                pagecount = 1
                getCourseData(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Starts the get_courses request through NetworkCall, with the show flag passed on. The
     * request body itself comes from getAPIB.
     */
    private fun getCourseData(show: Boolean) {
        networkCall.NetworkAPICall("https://appapi.example/index.php/data_model/course/get_courses", "", show, false)
    }

    /**
     * Filters the given list by the stored free/paid value and shows the result in a new grid
     * adapter. It only reads the list and never changes courselists.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setAdapter(courselist: ArrayList<Courselist>) {
        val courselistArrayList = ArrayList<Courselist>()
        val courseArrayList = ArrayList<Courselist>()
        for (course in courselist) {
            // The preference is read for every course. "1" keeps courses whose mrp is "0" or
            // empty, "2" keeps all of them, and any other value keeps those whose mrp parses to
            // more than 0.
            if (SharedPreference.getInstance().getString("is_user_want_free_stuff")
                    .equals("1", true)
            ) {

                if (course.mrp.equals("0", true) || course.mrp.equals("", true)) {
                    // Only courses whose cat_type equals "1" reach courseArrayList, the list
                    // handed to the grid adapter.
                    if (course.cat_type.equals("1", true)) {
                        courseArrayList.add(course)
                    } else {
                        courselistArrayList.add(course)
                    }

                }
            } else if (SharedPreference.getInstance().getString("is_user_want_free_stuff")
                    .equals("2", true)
            ) {

                if (course.cat_type.equals("1", true)) {
                    courseArrayList.add(course)
                } else {
                    courselistArrayList.add(course)
                }

            } else {
                // An mrp of "499" passes and "0" is dropped. A null or empty mrp is also dropped.
                if (course.mrp != null && !TextUtils.isEmpty(course.mrp)) {
                    if (course.mrp.toInt() > 0) {
                        if (course.cat_type.equals("1", true)) {
                            courseArrayList.add(course)
                        } else {
                            courselistArrayList.add(course)
                        }

                    }
                }

            }

        }

        // An empty filtered list shows the no-data view even when courselists holds items of the
        // other filter or cat_type.
        if (courseArrayList.size > 0) {
            binding.courseListRV.visibility = View.VISIBLE
            binding.noDataFoundRl.noDataFoundRL.visibility = View.GONE
            tileDataAdapter = TileDataAdapter(
                this,
                courseArrayList,
                "",
                true, true
            )
            // The isTab resource picks 3 columns on tablet configurations and 2 elsewhere.
            if (resources.getBoolean(R.bool.isTab)) {
                binding.courseListRV.layoutManager = GridLayoutManager(this, 3)
            } else {
                binding.courseListRV.layoutManager = GridLayoutManager(this, 2)
            }
            binding.courseListRV.adapter = tileDataAdapter
            binding.courseListRV.isNestedScrollingEnabled = false

        } else {
            binding.courseListRV.visibility = View.GONE
            binding.noDataFoundRl.noDataFoundRL.visibility = View.VISIBLE

        }
    }

    /**
     * This adapter has two modes. The three-argument constructor sets courseTypeMasterList and uses
     * card tiles labelled by course type. The two-argument constructor leaves that list
     * uninitialised and uses plain tabs labelled by category name.
     */
    inner class TileItemsAdapterSubCat(
        private val context: Context,
        private val cards: ArrayList<MasteAllCatTable>
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        lateinit var courseTypeMasterList: ArrayList<CourseTypeMasterTable>

        constructor(
            context: Context,
            cards: ArrayList<MasteAllCatTable>,
            courseTypeMasterList: ArrayList<CourseTypeMasterTable>
        ) : this(context, cards) {
            this.courseTypeMasterList = courseTypeMasterList
        }

        /**
         * The card mode takes its label from courseTypeMasterList and its ids from cards at the
         * same position. The tab mode uses the category card alone. In both modes the tile
         * matching contentTypeSubCat calls setCoursesData each time it binds, including when
         * scrolling brings it back.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (this::courseTypeMasterList.isInitialized && courseTypeMasterList != null) {
                // getItemCount returns cards.size, so in this mode courseTypeMasterList must hold
                // at least as many entries as cards. The label comes from the course type at the
                // same position, and the ids from the category card.
                val model = courseTypeMasterList.get(position)
                val pojo = cards[position]
                val mainHolder = viewHolder as MyViewHolderTheme6
                mainHolder.tilesTextTv.text = model.name

                // The card-mode key is the course type id followed by its cat_type. The click
                // below sets the same concatenation.
                if (contentTypeSubCat == model.id + model.cat_type) {
                    setCoursesData()
                    mainHolder.parentBottom.background =
                        context.resources.getDrawable(R.drawable.round_bg_1)
                    mainHolder.tilesTextTv.setTextColor(context.resources.getColor(R.color.whie))

                } else {
                    mainHolder.parentBottom.background =
                        context.resources.getDrawable(R.drawable.ronded_bg)
                    mainHolder.tilesTextTv.setTextColor(context.resources.getColor(R.color.colorPrimary))

                }

                // A tap selects this position's category ids and rekeys the highlight.
                // notifyDataSetChanged then rebinds every tile, so the new match loads its courses
                // during binding.
                mainHolder.parentBottom.setOnClickListener(OnSingleClickListener {
                    if (Helper.isNetworkConnected(context)) {
                        allsubcatindex_id = pojo.id
                        allcatindex_id = pojo.parent_id
                        contentTypeSubCat = model.id + model.cat_type
                        tilePos = position
                        notifyDataSetChanged();
                        binding.subCatTabRecycler.scrollToPosition(tilePos)
                    } else {
                        Helper.showInternetToast(this@BookStoreActivity)
                    }
                })
            } else {
                // Plain tab mode: the selected tab shows its bg view and a scrolling marquee
                // title, and the others show an ellipsized title.
                val holder = viewHolder as MyViewHolder
                val model: MasteAllCatTable = cards[position]
                holder.textChapters.text = model.name

                if (contentTypeSubCat == model.id + model.parent_id) {
                    holder.textChapters.ellipsize = TextUtils.TruncateAt.MARQUEE // Scroll horizontally
                    holder.textChapters.setSingleLine(true)
                    // A marquee only scrolls while the TextView is selected, so isSelected must be
                    // true for the highlighted tab.
                    holder.textChapters.isSelected = true

                    setCoursesData()
                    holder.bg.visibility = View.VISIBLE
                } else {
                    holder.textChapters.ellipsize = TextUtils.TruncateAt.END // Show ellipsis
                    holder.textChapters.setSingleLine(true)
                    holder.textChapters.isSelected = false

                    holder.bg.visibility = View.GONE

                }

                holder.main_rl.setOnClickListener(OnSingleClickListener {
                    if (Helper.isNetworkConnected(context)) {
                        allsubcatindex_id = model.id
                        allcatindex_id = model.parent_id
                        // For a category with id "45" and parent "12", the key becomes "4512", the
                        // same value the bind compares as model.id + model.parent_id.
                        contentTypeSubCat = "${allsubcatindex_id}${allcatindex_id}"
                        tilePos = position
                        notifyDataSetChanged();
                        binding.subCatTabRecycler.scrollToPosition(tilePos)
                    } else {
                        Helper.showInternetToast(this@BookStoreActivity)
                    }
                })
            }

        }

        /**
         * Uses the same isInitialized test as onBindViewHolder, so the holder type inflated here
         * always matches the cast made when binding.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val viewHolder: RecyclerView.ViewHolder
            if (this::courseTypeMasterList.isInitialized && courseTypeMasterList != null) {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.single_card_layout, parent, false)
                viewHolder = MyViewHolderTheme6(itemView)
            } else {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.single_item_tab_normal_books, parent, false)
                viewHolder = MyViewHolder(itemView)
            }

            return viewHolder
        }

        /**
         * Both modes size the list by cards, so card mode reads courseTypeMasterList at every
         * position of cards.
         */
        override fun getItemCount(): Int {
            return cards.size
        }

        /**
         * Holder for plain tabs. main_rl takes the tap and bg marks the selected tab.
         */
        inner class MyViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var textChapters: TextView = itemView.findViewById(R.id.textChapters)
            var text_rl: RelativeLayout =
                itemView.findViewById(R.id.text_rl)
            var main_rl: RelativeLayout =
                itemView.findViewById(R.id.main_rl)
            var bg: View = itemView.findViewById(R.id.bg)


        }

        inner class MyViewHolderTheme6(view: View) : RecyclerView.ViewHolder(view) {


            var parentBottom: LinearLayout = itemView.findViewById(R.id.parentBottom)
            var tilesTextTv: TextView = itemView.findViewById(R.id.tilesTextTv)

            /**
             * Margins are 6 raw pixels, while the text padding is 16 dp across and 8 dp down,
             * converted to pixels for the device.
             */
            init {
                val layoutParams: LinearLayout.LayoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                layoutParams.setMargins(6, 0, 6, 0)

                parentBottom.layoutParams = layoutParams
                tilesTextTv.setPadding(
                    Math.round(Helper.convertDpToPixel(16F, context)),
                    Math.round(Helper.convertDpToPixel(8F, context)),
                    Math.round(Helper.convertDpToPixel(16F, context)),
                    Math.round(Helper.convertDpToPixel(8F, context))
                )
            }

        }


    }

    /**
     * Syncs the toggle icon and isTapped with the stored filter on every resume, since other
     * screens can change it. Only "1" shows the free icon, and every other value shows the paid
     * one.
     */
    @SuppressLint("NotifyDataSetChanged")

    override fun onResume() {
        super.onResume()
        if (SharedPreference.getInstance().getString("is_user_want_free_stuff").equals("1", true)) {
            binding.isPaidIV.setImageResource(R.mipmap.free_theme_2)
            isTapped = true
        } else {
            binding.isPaidIV.setImageResource(R.mipmap.paid_theme_2)
            isTapped = false
        }

    }

    /**
     * Cancelling the timer stops further banner ticks after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

    /**
     * Returns a new list with the first course for each id, compared case-insensitively, in the
     * original order. For example, ids A, B, a, C give A, B, C. Each item is checked against all
     * kept items, so the cost grows with the square of the size.
     */
    fun removeDuplicates(list: ArrayList<Courselist>): ArrayList<Courselist> {
        // Store unique items in result.

        val result = ArrayList<Courselist>()

        for (item in list) {
            // check if exists in result arraylist or not, if not then add it in result arraylist

            if (result.isEmpty()) {
                result.add(item);
            } else {
                var isExist = false
                for (i in 0 until result.size) {
                    // Case-insensitive comparison means ids that differ only in letter case count
                    // as the same course.
                    if (result.get(i).id.equals(item.id, true)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    result.add(item)
                }
            }
        }

        return result
    }
}
