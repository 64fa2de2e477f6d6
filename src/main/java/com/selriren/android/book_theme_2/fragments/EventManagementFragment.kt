/*
 * Shows the detail screen for one event and lets the user register, pay or download a ticket for
 * it. onViewCreated takes course_id from the arguments. hitApiCourseDetails then renders from the
 * Room cache, or asks NetworkCall for the course detail. In that case getAPIB builds the
 * AES-encrypted body and SuccessCallBack stores the response as Room rows. Both paths end in
 * getDataFromCourseDetailsDB, which rebuilds courseDetail and txn_id from the stored row and fills
 * the views. The register button reads those fields later, so course_id must be set before the
 * first load and courseDetail before any tap acts.
 */
package com.selriren.android.book_theme_2.fragments

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.selriren.android.EncryptionModel.EncryptionData
import com.selriren.android.Model.COURSEDETAIL.Author
import com.selriren.android.Model.COURSEDETAIL.CourseDetail
import com.selriren.android.Model.COURSEDETAIL.CourseDetailData
import com.selriren.android.Model.COURSEDETAIL.Data
import com.selriren.android.Model.Courselist
import com.selriren.android.Model.ExtraJson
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
import com.selriren.android.book_theme_2.adapter.EventTimeTableAdapter
import com.selriren.android.databinding.FragmentEventManagementBinding
import com.selriren.android.home.Constants
import com.selriren.android.table.CourseDetailTable
import com.selriren.android.table.UserWiseCourseTable
import com.bumptech.glide.Glide
import com.google.gson.Gson
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call

/**
 * NetworkCall calls back into this fragment: getAPIB builds each request body, and SuccessCallBack
 * or ErrorCallBack receives the result for the same apitype string.
 */
class EventManagementFragment : Fragment(), NetworkCall.MyNetworkCallBack {
    lateinit var binding: FragmentEventManagementBinding
    private var networkCall: NetworkCall? = null
    /**
     * Assigned only in getDataFromCourseDetailsDB. Until then, reading it throws, which is why the
     * click listener checks isInitialized and setTimeData catches exceptions.
     */
    private lateinit var courseDetail: CourseDetail
    private var from: String? = ""
    /**
     * Copied from the stored detail row and sent as the body of the event card request. It stays
     * empty until a detail row has been loaded.
     */
    private var txn_id: String? = ""
    private lateinit var eventTimeTableAdapter: EventTimeTableAdapter
    /**
     * Key for both the Room cache lookup and the course detail request body, so it must be set
     * before hitApiCourseDetails runs.
     */
    private var course_id: String? = ""
    /**
     * Set only when the arguments carry EventData, and read only by setData.
     */
    private lateinit var courseData: Courselist
    /**
     * Lazy because requireContext needs an attached fragment. The first use comes in
     * hitApiCourseDetails, after the view exists.
     */
    val utkashRoom: UtkashRoom by lazy { UtkashRoom.getAppDatabase(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_event_management,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before hitApiCourseDetails and the click listeners, since both go through it.
        networkCall = NetworkCall(this, requireContext())
        from = arguments?.getString("from")
        // The comparison ignores case. Any other value, including a missing "from", takes the
        // EventData branch.
        if (from.equals("Dashboard", true)) {
            course_id = arguments?.getString("course_id")
        } else {
            val data = arguments?.getString("EventData")
            // The list item JSON is parsed here only to obtain the id. The full detail is loaded
            // afterwards from the cache or the API.
            courseData = Gson().fromJson(data, Courselist::class.java)
            course_id = courseData.id
        }

        // start network-call
        hitApiCourseDetails()

        binding.buyLayout.registerButton.setOnClickListener {
            // The button label doubles as the purchased flag: setDataFromCourseDetails sets it to
            // download_ticket when isPurchased is "1", and only then does a tap request the ticket
            // card.
            if (binding.buyLayout.registerButton.text.equals(this.getString(R.string.download_ticket))) {
                // Request the event ticket card
                networkCall!!.NetworkAPICall("data_model/event/event_card", "", true, false)
            } else if (this::courseDetail.isInitialized) {
                val registerFragment = EventsRegisterFragment()
                val bundle = Bundle()
                // Needs courseDetail to be loaded, so a tap before the detail load completes does
                // nothing.
                bundle.putString("CourseDetail", Gson().toJson(courseDetail))
                // Forwards the caller's "from" value unchanged to the register screen.
                bundle.putString("from", from)
                registerFragment.arguments = bundle
                (requireActivity() as EventActivity).replaceFragment(
                    registerFragment
                )

            }
        }
        binding.backButton.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // About tab: shows the description, hides the time-table list and header, and swaps the
        // highlight colour and underline to this tab.
        binding.aboutEventLL.setOnClickListener {
            binding.description.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
            binding.timeTableHeader.visibility = View.GONE
            binding.aboutEvent.setTextColor(resources.getColor(R.color.yellow_light))
            binding.eventIterary.setTextColor(resources.getColor(R.color.black))
            binding.aboutEventLine.visibility = View.VISIBLE
            binding.eventLine.visibility = View.GONE
        }
        // Time-table tab: the mirror of the About tab. It calls setTimeData again, so the adapter
        // is rebuilt from courseDetail on each tap.
        binding.eventTimeTable.setOnClickListener {
            binding.description.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            binding.timeTableHeader.visibility = View.VISIBLE
            binding.aboutEvent.setTextColor(resources.getColor(R.color.black))
            binding.eventIterary.setTextColor(resources.getColor(R.color.yellow_light))
            binding.aboutEventLine.visibility = View.GONE
            binding.eventLine.visibility = View.VISIBLE
            setTimeData()
        }
    }




    /**
     * Fills the screen from courseDetail, which is always rebuilt from the Room row, so cached and
     * freshly fetched data render the same way.
     */
    private fun setDataFromCourseDetails() {
        binding.bagTextId.text = courseDetail.data.courseDetail.title
        binding.eventTitle.text = courseDetail.data.courseDetail.title
        // This price text is provisional. The free or paid branch below overwrites it.
        binding.buyLayout.buyPrice.text =
            Constants.currencyType + " " + courseDetail.data.courseDetail.courseSp + "/- Only"
        binding.hosted.text = "Hosted by ${requireActivity().getString(R.string.app_name)}"
        // start_date and end_date are stored as seconds and multiplied by 1000 for milliseconds,
        // so "1700000000" becomes 1700000000000. A null or empty end_date leaves nothing after " |
        // ".
        binding.eventStartTime.text =  Helper.getDateTime(courseDetail.data.courseDetail.start_date.toLong() * 1000).uppercase(Locale.getDefault()) +
            " | " + (if (courseDetail.data.courseDetail.end_date != null){
                    if (!courseDetail.data.courseDetail.end_date.equals("")) Helper.getTimeOnly(courseDetail.data.courseDetail.end_date.toLong()*1000).uppercase(Locale.getDefault())
                    else ""
                    }else {""}
                )

        // Shows the event_location text. The separate location field holds the coordinates used by
        // the maps button.
        binding.location.text = courseDetail.data.courseDetail.event_location.toString()
        Glide.with(requireActivity())
            .load(courseDetail.data.courseDetail.descHeaderImage)
            .placeholder(R.drawable.video_placeholder)
            .into(binding.eventImage)

        binding.description.text = Html.fromHtml(courseDetail.data.courseDetail.description)
        // A courseSp of exactly "0" shows "Free" with the register label and hides the GST text.
        // Any other price shows currency, price and "Pay Now".
        if (courseDetail.data.courseDetail.courseSp.equals("0", true)) {
            binding.buyLayout.buyPrice.text = "Free"
            binding.buyLayout.registerButton.text = this.getString(R.string.register)
            binding.buyLayout.gstInclusiveText.visibility = View.GONE
        } else {
            binding.buyLayout.buyPrice.text =
                Constants.currencyType + " " + courseDetail.data.courseDetail.courseSp + "/- Only"
            binding.buyLayout.registerButton.text = "Pay Now"
        }
        // Runs after the price branch so that a purchased event overrides both labels with
        // download_ticket, the label the click listener tests for.
        if (courseDetail.data.courseDetail.isPurchased.equals("1", true)) {
            binding.buyLayout.registerButton.text = this.getString(R.string.download_ticket)
        }
        // Fills the time-table list now, even though it stays hidden until its tab is chosen.
        setTimeData()
        binding.locationMaps.setOnClickListener {
            try {
                // Expects "latitude,longitude", so "10.0,20.0" gives latitude "10.0" and longitude
                // "20.0". A value without a comma fails on location[1], and the catch logs it, as
                // it does when no app can open the map intent.
                val location = courseDetail.data.courseDetail.location.toString().split(",")
                goToMaps(latitude = location[0], longitude = location[1])
            } catch (e: Exception) {
                Log.e("goToMaps", "error: ${e.localizedMessage}")
            }
        }
    }
    /**
     * Builds the time-table list from extra_json.event, or shows the no-data view when event is
     * null. The catch also absorbs a tap on the time-table tab before courseDetail is assigned.
     */
    private fun setTimeData(){
        try {
            if (courseDetail.data.courseDetail.extra_json.event != null){


                eventTimeTableAdapter =  EventTimeTableAdapter(requireActivity(),courseDetail.data.courseDetail.extra_json.event)
                binding.recyclerView.adapter =  eventTimeTableAdapter

            }else{
                binding.noDataFoundLL.visibility = View.VISIBLE
            }
        }catch (e:Exception){
            Log.e("Error --------------> ","setDataFromCourseDetails: ${e.localizedMessage}")
        }
    }
    /**
     * Fills the same views from courseData, the list item passed in the arguments, using the same
     * free, paid and purchased rules as setDataFromCourseDetails. The start date here is not
     * uppercased and the placeholder image differs.
     */
    private fun setData(){
        binding.bagTextId.text = courseData.title
        binding.eventTitle.text = courseData.title
        binding.buyLayout.buyPrice.text = Constants.currencyType+" "+courseData.courseSp+"/- Only"
        binding.hosted.text = "Hosted by ${requireActivity().getString(R.string.app_name)}"
            binding.eventStartTime.text =  Helper.getDateTime(courseData.start_date.toLong() * 1000) +
                " | " + (if (courseData.end_date != null){
                    if (!courseData.end_date.equals("")) Helper.getTimeOnly(courseData.end_date.toLong()*1000).uppercase(Locale.getDefault())
                    else ""
                }else {""}
                    )

        binding.location.text = courseData.location.toString()
        Glide.with(requireActivity())
            .load(courseData.descHeaderImage)
            .placeholder(R.mipmap.square_placeholder)
            .into(binding.eventImage)

        binding.description.text = Html.fromHtml(courseData.description)
        if (courseData.extra_json.event != null) {


            eventTimeTableAdapter =  EventTimeTableAdapter(requireActivity(),courseData.extra_json.event)
            binding.recyclerView.adapter =  eventTimeTableAdapter

        } else {
            binding.noDataFoundLL.visibility = View.VISIBLE
        }

        if (courseData.courseSp.equals("0", true)) {
            binding.buyLayout.buyPrice.text = "Free"
            binding.buyLayout.registerButton.text = this.getString(R.string.register)
            binding.buyLayout.gstInclusiveText.visibility = View.GONE
        } else {
            binding.buyLayout.buyPrice.text =
                Constants.currencyType + " " + courseData.courseSp + "/- Only"
            binding.buyLayout.registerButton.text = "Pay Now"
        }

        if(courseData.is_purchased.equals("1",true)){
            binding.buyLayout.registerButton.text = this.getString(R.string.download_ticket)
        }
        binding.locationMaps.setOnClickListener {
            try {
                // Coordinates come from courseData.locations, while the visible text above uses
                // courseData.location.
                val location = courseData.locations.toString().split(",")
                goToMaps(latitude = location[0], longitude = location[1])
            }catch (e:Exception){
                Log.e("goToMaps","error: ${e.localizedMessage}")
            }
        }
    }

    /**
     * A Room row for this user and course means no request is made and the cached row is rendered
     * as is. Only a cache miss triggers the detail request.
     */
    private fun hitApiCourseDetails() {
        val isCached =
            utkashRoom.courseDetaildata.isRecordExistsUserId(MakeMyExam.userId, course_id)
        if (!isCached) {
            networkCall?.NetworkAPICall(
                "https://api.coursehost.example/index.php/data_model/course_deprecated/get_course_detail",
                "",
                true,
                false
            )
        }else{
            getDataFromCourseDetailsDB()
        }
    }

    /**
     * For put Api parameter
     * */
    override fun getAPIB(apitype: String?, typeApi: String?, service: APIInterface?): Call<String>? {

        // Dispatches on the exact apitype string passed to NetworkAPICall. Any other string falls
        // through to return null.
        if (apitype == "https://api.coursehost.example/index.php/data_model/course_deprecated/get_course_detail") {
            val requestModel = EncryptionData()
            // Only course_id is set on EncryptionData. The object is serialized with Gson and then
            // encrypted with AES.encrypt before sending.
            requestModel.course_id = course_id
            // pass encrypted data
            val body = AES.encrypt(Gson().toJson(requestModel))
            return service!!.getCourseData(body)
        }else if(apitype == "data_model/event/event_card"){
            val requestModel = EncryptionData()
            // Uses the txn_id copied from the loaded detail, so a request made before loading
            // sends an empty value.
            requestModel.txn_id = txn_id
            // pass encrypted data
            val body = AES.encrypt(Gson().toJson(requestModel))
            return service!!.getEventCard(body)
        }
        return null
    }
    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject?,
        apitype: String?,
        typeApi: String?,
        showprogress: Boolean
    ) {
        // For the ticket response, the string status "true" hands the data string to the
        // activity's downloadInvoice. Otherwise the auth_code and message go to
        // RetrofitResponse.GetApiData.
        if (apitype == "data_model/event/event_card"){
            if (jsonstring?.optString("status") == "true"){
                (requireActivity() as EventActivity).downloadInvoice(jsonstring?.optString("data").toString())
            }else{
                RetrofitResponse.GetApiData(requireContext(),jsonstring?.optString(
                    "auth_code"), jsonstring?.optString(
                    "message"),false
                )
            }
        }else if (apitype == "https://api.coursehost.example/index.php/data_model/course_deprecated/get_course_detail") {
            // use it for get course data parse
            if (jsonstring?.optString("status") == "true") {
                // Throws if status is "true" but the response has no data object.
                val dataJson = jsonstring?.optJSONObject("data")!!
                var isPurchased = ""
                if (dataJson.has("course_detail")){
                     if (dataJson.optJSONObject("course_detail").has("is_purchased")){
                         isPurchased  =dataJson.optJSONObject("course_detail").optString("is_purchased")
                     }
                }
                // optString yields an empty string when igst is absent. That empty value is still
                // written to shared preferences under "igst".
                val igst = dataJson.optString("igst")

                SharedPreference.getInstance().putString("igst",igst)
                // Adds one UserWiseCourseTable row per user and course id, the first time only,
                // with fixed code and version values and the current server time as exp.
                if (!utkashRoom.userwisecourse.is_api_code_exits(MakeMyExam.userId, dataJson.getJSONObject("course_detail").getString("id")))
                {
                    val userwise_course = UserWiseCourseTable()
                    userwise_course.userid = MakeMyExam.userId
                    userwise_course.code = "ut_011"
                    userwise_course.version = "0.000"
                    userwise_course.exp = MakeMyExam.getTime_server().toString()
                    userwise_course.meta_id = dataJson.getJSONObject("course_detail").getString("id")
                    utkashRoom.userwisecourse.addUser(userwise_course)
                }
                // An existing detail row is left untouched, so a newer response does not overwrite
                // data already cached for this user and course.
                val isDetailCached = utkashRoom.courseDetaildata.isRecordExistsUserId(MakeMyExam.userId, dataJson.getJSONObject("course_detail").getString("id") )
                if (!isDetailCached)
                {
                    // Each getString throws JSONException for a missing key, which aborts before
                    // the insert. Only skip_payment, cat_type and delivery_charge have defaults
                    // ("1", "", "0").
                    val coursedetailtable = CourseDetailTable()
                    coursedetailtable.course_title = dataJson.getJSONObject("course_detail").getString("title")
                    coursedetailtable.course_id =dataJson.getJSONObject("course_detail").getString("id")
                    coursedetailtable.cover_image = dataJson.getJSONObject("course_detail").getString("cover_image")
                    coursedetailtable.desc_header_image = dataJson.getJSONObject("course_detail").getString("desc_header_image")
                    coursedetailtable.description = dataJson.getJSONObject("course_detail").getString("description")
                    coursedetailtable.mrp = dataJson.getJSONObject("course_detail").getString("mrp")
                    coursedetailtable.course_sp = dataJson.getJSONObject("course_detail").getString("course_sp")
                    coursedetailtable.validity = dataJson.getJSONObject("course_detail").getString("validity")
                    coursedetailtable.is_purchased = dataJson.getJSONObject("course_detail").getString("is_purchased")
                    coursedetailtable.is_activated = dataJson.getJSONObject("course_detail").getString("is_activated")
                    coursedetailtable.token_activation = dataJson.getJSONObject("course_detail").getString("token_activation")
                    coursedetailtable.tax = dataJson.getJSONObject("course_detail").getString("tax")
                    coursedetailtable.view_type = dataJson.getJSONObject("course_detail").getString("view_type")
                    coursedetailtable.is_combo = dataJson.getJSONObject("course_detail").getString("is_combo")
                    // avg_rating gates three fields: when it is present, user_rated and stocks are
                    // read too and must also exist.
                    if (dataJson.getJSONObject("course_detail").has("avg_rating")){

                        coursedetailtable.avg_rating = dataJson.getJSONObject("course_detail").getString("avg_rating")
                        coursedetailtable.user_rated = dataJson.getJSONObject("course_detail").getString("user_rated")
                        coursedetailtable.stocks = dataJson.getJSONObject("course_detail").getString("stocks")

                    }

                    coursedetailtable.author_title = dataJson.getJSONObject("course_detail").getJSONObject("author").getString("title")
                    coursedetailtable.user_id = MakeMyExam.userId
                    coursedetailtable.content_type= "3"
                    coursedetailtable.display_locked= dataJson.getJSONObject("course_detail").getString("display_locked")
                    coursedetailtable.is_gst= dataJson.getJSONObject("course_detail").getString("is_gst")
                    coursedetailtable.skip_payment = dataJson.getJSONObject("course_detail").optString("skip_payment", "1")
                    coursedetailtable.cat_type = dataJson.getJSONObject("course_detail").optString("cat_type", "")
                    coursedetailtable.delivery_charge = dataJson.getJSONObject("course_detail").optString("delivery_charge", "0")

                    coursedetailtable.txn_id = dataJson.getJSONObject("course_detail").getString("txn_id")
                    coursedetailtable.event_location = dataJson.getJSONObject("course_detail").getString("event_location")
                    coursedetailtable.location = dataJson.getJSONObject("course_detail").getString("location")
                    coursedetailtable.start_date = dataJson.getJSONObject("course_detail").getString("start_date")
                    if (dataJson.getJSONObject("course_detail").getString("end_date") != null){
                        coursedetailtable.end_date = dataJson.getJSONObject("course_detail").getString("end_date")
                    }
                    // extra_json is stored as a raw JSON string and parsed into ExtraJson only
                    // when the row is read back.
                    coursedetailtable.extra_json = dataJson.getJSONObject("course_detail").getString("extra_json")

                    utkashRoom.courseDetaildata.addCoursedetail(coursedetailtable)
                }
                // Rendering always goes through the stored row, so fresh and cached data reach the
                // screen by the same path.
                getDataFromCourseDetailsDB()
            } else {
                // On a failed status the no-course view appears and the register button is hidden,
                // so the user cannot act on a missing event.
                binding.noCourseFound.noDataFoundRL.visibility = View.VISIBLE
                binding.buyLayout.registerButton.visibility = View.GONE
                RetrofitResponse.GetApiData(requireContext(), jsonstring?.optString("auth_code"), jsonstring?.optString("message"),false)
            }
        }
    }
    /**
     * Rebuilds CourseDetail from the first matching Room row. A null or empty result leaves
     * courseDetail unassigned and the screen unfilled.
     */
    private fun getDataFromCourseDetailsDB(){
        val courseDetailTableList = utkashRoom.courseDetaildata.getcoursedetail(course_id,MakeMyExam.userId)

        if (courseDetailTableList != null && courseDetailTableList.size >0) {
            val courseDetailData = CourseDetailData()
            courseDetailData.title = courseDetailTableList.get(0).course_title
            courseDetailData.courseSp = courseDetailTableList.get(0).course_sp
            val author = Author()
            author.title = courseDetailTableList.get(0).author_title
            courseDetailData.author = author
            courseDetailData.mrp = (courseDetailTableList.get(0).mrp)
            courseDetailData.tax = (courseDetailTableList.get(0).tax)
            courseDetailData.validity = (courseDetailTableList.get(0).validity)
            courseDetailData.id = (courseDetailTableList.get(0).course_id)
            courseDetailData.courseSp= (courseDetailTableList.get(0).course_sp)
            courseDetailData.cover_image = (courseDetailTableList.get(0).cover_image)
            courseDetailData.descHeaderImage = (courseDetailTableList.get(0).desc_header_image)
            courseDetailData.isPurchased = (courseDetailTableList.get(0).is_purchased)
            courseDetailData.viewType = (courseDetailTableList.get(0).view_type)
            courseDetailData.is_combo = (courseDetailTableList.get(0).is_combo)
            courseDetailData.description = courseDetailTableList.get(0).description
            if (courseDetailTableList.get(0).avg_rating != null)
            {
                courseDetailData.avg_rating = courseDetailTableList.get(0).avg_rating
                courseDetailData.user_rated = courseDetailTableList.get(0).user_rated
                courseDetailData.stocks = courseDetailTableList.get(0).stocks

            }
            courseDetailData.skip_payment = courseDetailTableList.get(0).skip_payment
            courseDetailData.cat_type = courseDetailTableList.get(0).cat_type
            courseDetailData.delivery_charge = courseDetailTableList.get(0).delivery_charge
            courseDetailData.is_activated = courseDetailTableList.get(0).is_activated
            courseDetailData.txn_id = courseDetailTableList.get(0).txn_id
            courseDetailData.is_gst = courseDetailTableList.get(0).is_gst
            courseDetailData.display_locked =courseDetailTableList.get(0).display_locked
            courseDetailData.token_activation = courseDetailTableList.get(0).token_activation
            courseDetailData.start_date = courseDetailTableList.get(0).start_date
            // A null end_date becomes "", which the date line then renders as an empty end time.
            courseDetailData.end_date = courseDetailTableList.get(0).end_date?:""
            courseDetailData.event_location = courseDetailTableList.get(0).event_location
            courseDetailData.location = courseDetailTableList.get(0).location
            // Parses the stored extra_json text back into ExtraJson. setTimeData reads its event
            // list.
            courseDetailData.extra_json = Gson().fromJson(courseDetailTableList[0].extra_json,
                ExtraJson::class.java)


            courseDetail = CourseDetail()
            val data = Data()
            data.courseDetail = courseDetailData
            // The stored row has no tiles, so an empty list is supplied.
            data.tiles =arrayListOf()

            courseDetail.data = data
            // Keeps the transaction id for the event card request sent from the register button.
            txn_id = courseDetailData.txn_id
            setDataFromCourseDetails()
        }
    }

    /**
     * Errors are ignored here, so the screen keeps whatever it showed before the failed call.
     */
    override fun ErrorCallBack(jsonstring: String?, apitype: String?, typeApi: String?) {}
    /**
     * Shows a centered ticket dialog. The cross dismisses it, and the download card passes fileUrl
     * and title to Helper.downloadFile. Any exception while building the dialog is logged and no
     * dialog appears.
     */
    private fun successDialog(fileUrl:String?, title:String?){
        try {
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.event_dialog)
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // Keeps the soft keyboard hidden on the activity window while the dialog is up.
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

            // The dialog is 90% of the screen width, so a 1080 px wide display gives 972 px, with
            // height wrapping its content.
            val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.window!!.setLayout(width, height)
            dialog.window!!.setGravity(Gravity.CENTER)
            // With canceling off, back presses and outside touches do nothing, leaving the cross
            // as the only way to close it.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            val cancel: ImageView = dialog.findViewById(R.id.cross)
            val downloadTicket : CardView = dialog.findViewById(R.id.download)
            val shareTicket : CardView = dialog.findViewById(R.id.share)
            cancel.setOnClickListener {
                dialog.dismiss()
            }
            downloadTicket.setOnClickListener {
                Helper.downloadFile(requireContext(),fileUrl,title)
            }


            dialog.show()
            dialog.setOnCancelListener { dialog.dismiss()
                dialog.cancel() }
        } catch (e: Exception) {
            Helper.logPrinter("","e",e.localizedMessage,"")
        }
    }
    /**
     * Opens a maps search URL for the given coordinates with ACTION_VIEW. If no app can handle it,
     * startActivity throws, which the callers catch.
     */
    private fun goToMaps(latitude: String, longitude: String){
        val gmmIntentUri = Uri.parse("https://www.google.com/maps?q=$latitude,$longitude")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        startActivity(mapIntent)
    }
}
