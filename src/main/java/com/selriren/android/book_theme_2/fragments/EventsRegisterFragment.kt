/*
 * Runs an event registration form: it reads a course passed as JSON in the fragment arguments,
 * fills the form from the logged-in user, lets the user pick a state and city from searchable
 * dialogs, change the profile photo, and submit. All network work goes through NetworkCall.
 * NetworkAPICall names an api type string, getAPIB builds the matching request from the current
 * field values, and SuccessCallBack acts on the reply under the same string. States are fetched
 * once the view is created, and picking a state clears the city and fetches that state's cities,
 * so the state must be chosen first. The photo path runs from camera or gallery to a crop screen
 * and then to an upload whose callback sets profilepic, which the registration request sends.
 */
package com.selriren.android.book_theme_2.fragments

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selriren.android.EncryptionModel.EncryptionData
import com.selriren.android.Model.BottomSetting
import com.selriren.android.Model.COURSEDETAIL.CourseDetail
import com.selriren.android.Model.Courselist
import com.selriren.android.Model.MediaFile
import com.selriren.android.OnSingleClickListener
import com.selriren.android.R
import com.selriren.android.Room.UtkashRoom
import com.selriren.android.Utils.AES
import com.selriren.android.Utils.AmazonUpload.AmazonCallBack
import com.selriren.android.Utils.AmazonUpload.s3ImageUploading
import com.selriren.android.Utils.Helper
import com.selriren.android.Utils.Network.APIInterface
import com.selriren.android.Utils.Network.NetworkCall
import com.selriren.android.Utils.SharedPreference
import com.selriren.android.book_theme_2.activity.EventActivity
import com.selriren.android.book_theme_2.adapter.StateCityAddressAdapter
import com.selriren.android.databinding.FragmentEventsRegisterBinding
import com.selriren.android.home.Constants
import com.selriren.android.pojo.Userinfo.Data
import com.selriren.android.pojo.Userinfo.StatesCities.StatesCities
import com.selriren.android.pojo.Userinfo.StatesCities.StatesCitiesData
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.Locale

import org.json.JSONObject

import retrofit2.Call

/**
 * Acts as the NetworkCall callback for requests and replies, and as the AmazonCallBack that
 * receives the uploaded photo through onS3UploadData.
 */
class EventsRegisterFragment : Fragment(), NetworkCall.MyNetworkCallBack, AmazonCallBack {

    private var courseData: Courselist? = null
    private lateinit var networkCall: NetworkCall
    /**
     * Filled from the course detail id in onViewCreated and sent as event_id in the registration
     * request and to EventActivity.freePayment on success.
     */
    private var eventId = ""
    /**
     * Starts as the stored user's profilePicture and is replaced by the first uploaded file in
     * onS3UploadData. Registration sends whatever value it holds at submit time as user_image.
     */
    private var profilepic = ""
    private val TAG = "EventsRegisterFragment"
    val utkashRoom: UtkashRoom by lazy { UtkashRoom.getAppDatabase(requireContext()) }
    private var seats = 1
    /**
     * Stays -1 until the camera or gallery is launched. The launcher's callback reads it to choose
     * its branch.
     */
    private var pendingRequestCode = -1
    private var timeSlotStart = ""
    private var timeSlotEnd = ""
    /**
     * Set when the camera or gallery is launched and read in onActivityResult after cropping to
     * pick the branch. Only "PhotoCameraRequest" and "PhotoGalleryRequest" are handled there.
     */
    private var str_imgTypeClick = ""
    lateinit var binding: FragmentEventsRegisterBinding
    private var courseDetailsData : CourseDetail?=null
    private var bottomSetting: BottomSetting? = null
    private var s3IU: s3ImageUploading? = null
    var user: Data? = null
    /**
     * Null until a get_states reply with a true status arrives. The state tap and filter() both
     * read it.
     */
    var states: StatesCities? = null
    /**
     * Null until a get_cities reply succeeds, and set back to null each time a different state is
     * picked, so an old state's cities can't be offered.
     */
    var cities: StatesCities? = null
    var etSearch: EditText? = null
    var ivClearSearch: ImageView? = null
    var searchRecyclerview: RecyclerView? = null
    var stateCityAdapter: StateCityAddressAdapter? = null
    var clicktype: String = ""
    /**
     * A single buffer that filter() clears and refills on each keystroke before handing it to the
     * adapter.
     */
    var statesCitiesArrayList = ArrayList<StatesCitiesData>()
    /**
     * Set in onStateCityClick before hit_api_to_get_city, because getAPIB reads it as state_id
     * when it builds the get_cities request.
     */
    var SelectedStateid = ""
    var selectedStateName=""
    var selectedCityName=""
    var SelectedCityid = ""
    /**
     * Built lazily, so every openTimePicker call shows this same instance. It opens at 12:10 and
     * shows a 12-hour clock.
     */
    private val materialTimePicker: MaterialTimePicker by lazy {
        MaterialTimePicker.Builder()
            .setTitleText("SELECT YOUR TIME")
            .setHour(12)
            .setMinute(10)
            .setTimeFormat(TimeFormat.CLOCK_12H)
            .build()
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_events_register, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        Helper.enableScreenShot(requireActivity())
        networkCall = NetworkCall(this,requireContext())
        // The "CourseDetail" argument must hold JSON that Gson can parse to a CourseDetail with
        // data. If it is missing, the non-null assertions below throw.
        val productDetailString = arguments?.getString("CourseDetail")
        courseDetailsData =
            Gson().fromJson(productDetailString, CourseDetail::class.java)
        eventId = courseDetailsData!!.data.courseDetail.id
        // start_date and end_date are multiplied by 1000 before formatting, so they are read as
        // seconds. For example, "3600" becomes 3600000 ms. The two upper-cased times are joined
        // with " - ".
        binding.timeSlot.setText(
            Helper.getTimeOnly(courseDetailsData!!.data.courseDetail.start_date.toLong()*1000).uppercase(
                Locale.getDefault()
            ) +" - "+Helper.getTimeOnly(courseDetailsData!!.data.courseDetail.end_date.toLong()*1000).uppercase(
                Locale.getDefault()
            )
        )
        // Only a courseSp of exactly "0" counts as free. It shows "Free" and "Register" and hides
        // the GST line. Any other value, such as "499", shows the currency, then "499/- Only" and
        // "Pay Now". Both labels run the same onRegisterClick.
        if(courseDetailsData!!.data.courseDetail.courseSp.equals("0",true))
        {
            binding.buyLayout.buyPrice.setText("Free")
            binding.buyLayout.registerButton.setText("Register")
            binding.buyLayout.gstInclusiveText.visibility=View.GONE
        } else{
            binding.buyLayout.buyPrice.setText(Constants.currencyType+" "+courseDetailsData!!.data.courseDetail.courseSp+"/- Only")
            binding.buyLayout.registerButton.setText("Pay Now")
        }
        // The user is read from SharedPreference. The profilepic line below asserts non-null, so a
        // missing logged-in user throws there.
        user = SharedPreference.getInstance().getLoggedInUser()
        Glide.with(requireActivity())
            .load(user?.getProfilePicture())
            .error(R.mipmap.course_placeholder)
            .into(binding.profileImage)
        profilepic = user!!.profilePicture
        // Shows "Instructor" only when the stored is_expert string equals "1", and "Student"
        // otherwise. setSpinners later attaches a Student, Teacher or Parent list to the same
        // field, so this is only the starting text.
        binding.professionText.setText(if(SharedPreference.getInstance().getString("is_expert").equals("1")) "Instructor"else "Student")
        binding.etStudentName.setText(user?.name)
        binding.mobileNumber.setText(user?.mobile)
        binding.email.setText(user?.email)
        binding.stateText.setText(user?.state)
        binding.cityText.setText(user?.city)
        binding.backButton.setOnClickListener {
            requireActivity().onBackPressed()
        }
        binding.buyLayout.registerButton.setOnClickListener {
            onRegisterClick()
        }
        binding.timePicker.setOnClickListener {
            openTimePicker()
        }
        binding.stateText.setOnClickListener {
            clicktype="1"
            // states is filled only by a successful get_states reply; until then the tap only
            // says that no state is available.
            if (states != null) filterList("1",states!!)
            else Toast.makeText(requireActivity(),requireActivity().getString(R.string.no_state_available),Toast.LENGTH_SHORT).show()
        }
        // The city tap needs a cities reply with at least one entry. A null or empty list gives
        // the same "select state first" toast.
        binding.cityText.setOnClickListener(OnSingleClickListener {
            if (cities != null) {
                if (cities!!.data.size != 0) {
                    clicktype="2"
                    filterList("2",cities!!)
                } else {
                    Toast.makeText(requireActivity(),requireActivity().getString(R.string.please_select_state_first),Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(requireActivity(),requireActivity().getString(R.string.please_select_state_first),Toast.LENGTH_SHORT).show()
            }
        })
        // Permission checking comes first, and imgClick always runs once the check reports back.
        binding.profileImage.setOnClickListener {
            checkStoragePermission()
        }
        setSpinners()
        if (isAdded) {
            // A recreated view replaces the listener it added before.
            materialTimePicker.clearOnPositiveButtonClickListeners()
            materialTimePicker.addOnPositiveButtonClickListener {
                val hrs = materialTimePicker.hour
                val min = materialTimePicker.minute
                // Converts the picker's 24-hour value to 12-hour text and pads minutes below 10
                // with a zero. For example, 15:05 gives "3:05 pm", 12:30 gives "12:30 pm", 0:07
                // gives "12:07 am" and 9:45 gives "9:45 am".
                val timeString = when {
                    hrs > 12 -> {
                        if (min < 10) "${materialTimePicker.hour - 12}:0${materialTimePicker.minute} pm" else
                            "${materialTimePicker.hour - 12}:${materialTimePicker.minute} pm"
                    }
                    hrs == 12 -> {
                        if (min < 10) "${materialTimePicker.hour}:0${materialTimePicker.minute} pm" else
                            "${materialTimePicker.hour}:${materialTimePicker.minute} pm"
                    }
                    hrs == 0 -> {
                        if (min < 10) "${materialTimePicker.hour + 12}:0${materialTimePicker.minute} am" else
                            "${materialTimePicker.hour + 12}:${materialTimePicker.minute} am"
                    }
                    else -> {
                        if (min < 10) "${materialTimePicker.hour}:0${materialTimePicker.minute} am" else
                            "${materialTimePicker.hour}:${materialTimePicker.minute} am"
                    }
                }

                timeSlotStart = timeString
                materialTimePicker.dismiss()
            }
        }
        // Runs after all listeners are set. A state tap before the reply arrives finds states null
        // and only shows a toast.
        hit_api_to_get_state()
    }

    /**
     * Fills the seat choices "1" to "3" and the profession choices. The chosen text of each is
     * sent as guest_no and profession.
     */
    private fun setSpinners() {

        var seatsArrayList = ArrayList<String>()
        seatsArrayList.add("1")
        seatsArrayList.add("2")
        seatsArrayList.add("3")
        val seatsAdapter = ArrayAdapter(requireContext(),R.layout.custom_spinner_item_event, R.id.textView,seatsArrayList)
        binding.selectSeatsSpinner.setAdapter(seatsAdapter)

        var proffesionArrayList = ArrayList<String>()
        proffesionArrayList.add("Student")
        proffesionArrayList.add("Teacher")
        proffesionArrayList.add("Parent")
        val proffesionAdapter= ArrayAdapter<String>(requireContext(),R.layout.custom_spinner_item_event, R.id.textView,proffesionArrayList)
        binding.professionText.setAdapter(proffesionAdapter)
    }

    private fun openTimePicker() {
        // Shows the shared lazy picker under TAG in the parent fragment manager. Its
        // positive-button listener is set in onViewCreated.
        materialTimePicker.show(parentFragmentManager, TAG)
    }

    /**
     * Checks name, mobile, email, state and city in that order. The first empty field shows its
     * toast and stops the check. A field with only spaces counts as filled. Only when all five
     * pass is the registration request started.
     */
    private fun onRegisterClick() {
        if(binding.etStudentName.text.toString().equals("",true)){
            Toast.makeText(requireContext(),getString(R.string.name_field_is_required),Toast.LENGTH_SHORT).show()
        }  else if(binding.mobileNumber.text.toString().equals("",true)){
            Toast.makeText(requireContext(),getString(R.string.mobile_field_is_required),Toast.LENGTH_SHORT).show()
    } else if(binding.email.text.toString().equals("",true)){
        Toast.makeText(requireContext(),getString(R.string.email_field_is_required),Toast.LENGTH_SHORT).show()
    } else if(binding.stateText.text.toString().isNullOrEmpty()){
        Toast.makeText(requireContext(),getString(R.string.please_select_state),Toast.LENGTH_SHORT).show()
    } else if(binding.cityText.text.toString().isNullOrEmpty()){
        Toast.makeText(requireContext(),getString(R.string.please_select_state),Toast.LENGTH_SHORT).show()
    } else {
        // No values are passed here. getAPIB reads the form fields when NetworkCall asks it for
        // the request.
        networkCall.NetworkAPICall("data_model/event/event_registration", "", true, false)
    }
}

/**
 * Builds the request for each api type: it fills an EncryptionData, serialises it with Gson,
 * passes the JSON through AES.encrypt and hands the string to the matching service method. An
 * unknown api type returns null. The registration branch asserts the service call is non-null,
 * while the other two return whatever the safe call yields.
 */
override fun getAPIB(apitype: String?, typeApi: String?, service: APIInterface?): Call<String>? {
    when (apitype) {
        "data_model/event/event_registration" -> {
            val encrypt = EncryptionData()
            encrypt.event_id=eventId
            encrypt.user_image=profilepic
            encrypt.name=binding.etStudentName.text.toString()
            encrypt.city=binding.cityText.text.toString()
            encrypt.state=binding.stateText.text.toString()
            encrypt.mobile=binding.mobileNumber.text.toString()
            encrypt.email=binding.email.text.toString()
            // May send "Instructor", because that is the starting text onViewCreated can place in
            // this field.
            encrypt.profession=binding.professionText.text.toString()
            // The seat text is sent as is, for example "2".
            encrypt.guest_no=binding.selectSeatsSpinner.text.toString()
            val encryptString = AES.encrypt(Gson().toJson(encrypt))
            return service?.eventRegistration(encryptString)!!
        }
        "https://api.videoplatform.example/index.php/data_model/master_hit/get_states" -> {
            val encrypt = EncryptionData()
            encrypt.country_id=""
            val encryptString = AES.encrypt(Gson().toJson(encrypt))
            return service?.GetState(encryptString)
        }
        "https://api.videoplatform.example/index.php/data_model/master_hit/get_cities" -> {
            val encrypt = EncryptionData()
            // Uses the id stored by onStateCityClick, so each city request belongs to the most
            // recently picked state.
            encrypt.state_id=SelectedStateid
            val encryptString = AES.encrypt(Gson().toJson(encrypt))
            return service?.GetCity(encryptString)
        }
    }
    return null
}

/**
 * Dispatches on the same api type strings as getAPIB, and each case acts only when the reply's
 * "status" is true. A missing "status" makes getBoolean throw, and the exception is caught and
 * printed. A failed states or cities reply leaves the cached list unchanged, which stays null for
 * cities after a new state was picked.
 */
override fun SuccessCallBack(
    jsonstring: JSONObject?,
    apitype: String?,
    typeApi: String?,
    showprogress: Boolean
) {
    when (apitype) {

        "data_model/event/event_registration" -> {
            try {
                // The cast requires the host activity to be EventActivity. A failed status shows
                // the reply's message instead.
                if (jsonstring != null && jsonstring.getBoolean("status")) {
                    (requireActivity() as EventActivity).freePayment(eventId)
                } else {
                    Toast.makeText(requireContext(),jsonstring?.optString("message"),Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        "https://api.videoplatform.example/index.php/data_model/master_hit/get_states" -> {
            try {
                if (jsonstring != null && jsonstring.getBoolean("status")) {
                    // Replaces the whole cached states object with the parsed reply. The dialog
                    // and filter() both read its data list.
                    states = Gson().fromJson(jsonstring.toString(), StatesCities::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        "https://api.videoplatform.example/index.php/data_model/master_hit/get_cities" -> {
            try {
                if (jsonstring != null && jsonstring.getBoolean("status")) {
                    cities = Gson().fromJson(jsonstring.toString(), StatesCities::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

}

override fun ErrorCallBack(jsonstring: String?, apitype: String?, typeApi: String?) {
}

/**
 * Builds a new dialog on each tap and shows the full list passed in. The hint is set by
 * searchType: "1" for state, "2" for district, "3" for country. The etSearch, ivClearSearch,
 * searchRecyclerview and stateCityAdapter fields are overwritten each time, so filter() always
 * works on the newest dialog.
 */
fun filterList(searchType: String, statesCities: StatesCities) {
    val dialog = Dialog(requireActivity())
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.window!!.attributes.windowAnimations = R.style.DialogTheme
    dialog.setContentView(R.layout.state_city_dialog)
    dialog.setCancelable(true)
    etSearch = dialog.findViewById(R.id.et_search)
    if (searchType.equals("1", ignoreCase = true)) {
        etSearch!!.hint = resources.getString(R.string.search_state)
    } else if (searchType.equals("2", ignoreCase = true)) {
        etSearch!!.hint = resources.getString(R.string.search_district)
    } else if (searchType.equals("3", ignoreCase = true)) {
        etSearch!!.hint = resources.getString(R.string.search_country)
    }
    ivClearSearch = dialog.findViewById(R.id.iv_clear_search)
    val tvCancel = dialog.findViewById<View>(R.id.tv_cancel) as TextView
    // Clearing the text fires afterTextChanged with an empty string. Every name contains it, so
    // the full list comes back.
    ivClearSearch!!.setOnClickListener { etSearch!!.setText("") }
    tvCancel.setOnClickListener { dialog.cancel() }
    searchRecyclerview = dialog.findViewById(R.id.search_recyclerview)
    searchRecyclerview!!.setHasFixedSize(true)
        searchRecyclerview!!.layoutManager = LinearLayoutManager(requireContext())
        stateCityAdapter = StateCityAddressAdapter(
            requireContext(),
            statesCities.data,
            searchType,
            dialog
        )
        searchRecyclerview!!.adapter = stateCityAdapter
        // Attached after the adapter exists, because filter() pushes its results into
        // stateCityAdapter.
        textWatcher(searchType)
        dialog.show()
}

/**
 * Matches the picked entry to the cached list by name, so the first entry with that name supplies
 * the id. Picking the current name again does nothing. A new state clears the city text and
 * list, and fetches that state's cities.
 */
fun onStateCityClick(searchType: String, picked: StatesCitiesData) {
    if (searchType.equals("1", ignoreCase = true)) {
        if (picked.name != selectedStateName) {
            // states can't be null here, because the state dialog is only built after the states
            // null check.
            for (stateData in states!!.data!!) {
                if (stateData?.name.equals(picked.name)) {
                    selectedStateName=picked.name
                    SelectedStateid=stateData?.id!!
                    binding.stateText.setText(picked.name)
                    binding.cityText.setText("")
                    // Dropping the cities makes the city tap ask for a state until the new state's
                    // reply arrives.
                    cities = null
                    hit_api_to_get_city()
                    break
                }
            }
        }
    } else if (searchType.equals("2", ignoreCase = true)) {
        if (picked.name != selectedCityName) {
            // The city dialog is only opened when cities holds entries, but cities can become null
            // again if a new state is picked.
            for (cityData in cities!!.data!!) {
                if(cityData?.name.equals(picked.name)) {
                    selectedCityName=picked.name
                    SelectedCityid=cityData?.id!!
                    binding.cityText.setText(picked.name)
                    break
                }
            }
        }
    }
}
    private fun hit_api_to_get_state() {
        networkCall.NetworkAPICall("https://api.videoplatform.example/index.php/data_model/master_hit/get_states", "", false, false)
    }
    private fun hit_api_to_get_city() {
        networkCall.NetworkAPICall("https://api.videoplatform.example/index.php/data_model/master_hit/get_cities", "", false, false)
    }
    /**
     * Each edit toggles the clear icon and refilters with the dialog's searchType. Each call adds
     * a new watcher to whatever etSearch holds at that moment.
     */
    fun textWatcher(searchType: String?) {
    etSearch!!.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            if (s.length > 0) {
                ivClearSearch!!.visibility = View.VISIBLE
            } else {
                ivClearSearch!!.visibility = View.GONE
            }
            filter(s.toString(), searchType!!)
        }
    })
}

/**
 * Matches names by substring after upper-casing both sides in the default locale. For example,
 * typing "ra" keeps every name that contains "RA". When nothing matches, the list is only hidden
 * and the adapter keeps its last items until a later text matches again.
 */
private fun filter(text: String, searchType: String) {
    statesCitiesArrayList.clear()
    if (searchType.equals("1", ignoreCase = true)) {
        for (stateCityData in states!!.data!!) {
            if (stateCityData!!.name!!.uppercase(Locale.getDefault()).contains(text.uppercase(Locale.getDefault()))) {
                statesCitiesArrayList.add(stateCityData)
            }
        }
    } else if (searchType.equals("2", ignoreCase = true)) {
        for (stateCityData in cities!!.data!!) {
            if (stateCityData!!.name!!.uppercase(Locale.getDefault()).contains(text.uppercase(Locale.getDefault()))) {
                statesCitiesArrayList.add(stateCityData)
            }
        }
    }
    if (!statesCitiesArrayList.isEmpty()) {
        searchRecyclerview!!.visibility = View.VISIBLE
        stateCityAdapter!!.filterCountryList(statesCitiesArrayList)
    } else {
        searchRecyclerview!!.visibility = View.INVISIBLE
    }
}

private fun checkStoragePermission() {
        // Requests storage and camera permissions together.
        Dexter.withContext(requireActivity())
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ).withListener(object : MultiplePermissionsListener {
                // Runs imgClick whatever the report says, so the photo dialog opens whether the
                // permissions were granted or denied.
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    imgClick()
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continues the request without showing a rationale.
                    token.continuePermissionRequest()
                }
            }).check()
    }

    /**
     * Offers take photo, choose from gallery, or cancel, and matches the chosen label against the
     * same resource strings. The camera and gallery options each record their type and a pending
     * code before the shared launcher's result comes back.
     */
    private fun imgClick() {
        val items =
            arrayOf<CharSequence>(
                resources.getString(R.string.take_photo),
                resources.getString(R.string.choose_from_gallery),
                resources.getString(R.string.cancel)
            )
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(resources.getString(R.string.add_photo))
        builder.setItems(items) { dialog, which ->
            if (items[which] == resources.getString(R.string.take_photo)) {
                try {
                    val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // The camera writes its full image to this file through EXTRA_OUTPUT, and the
                    // launcher callback later finds it again by name.
                    val file = File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp_image.jpg")
                    val outputFileUri =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(
                            requireContext(), "com.master.sahab.app.provider", file
                        ) else Uri.fromFile(file)
                    str_imgTypeClick = "PhotoCameraRequest"
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                    someActivityResultLauncher.launch(cameraIntent)
                    // The result is delivered after this handler returns, so setting
                    // pendingRequestCode after launch still happens before the callback reads it.
                    pendingRequestCode = 10000
                } catch (e: Exception) {
                    Toast.makeText(requireContext(), "" + e.localizedMessage, Toast.LENGTH_SHORT).show()
                }
            } else if (items[which] == resources.getString(R.string.choose_from_gallery)) {
                // The picked image comes back as the result's data URI, which the launcher
                // callback reads.
                val pickPhoto =
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                val file = File(
                    requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "temp_gallery.jpg"
                )
                val outputFileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(
                        requireContext(), "com.master.sahab.app.provider", file
                    )
                } else {
                    Uri.fromFile(file)
                }
                str_imgTypeClick = "PhotoGalleryRequest"
                pickPhoto.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                someActivityResultLauncher.launch(pickPhoto)
                pendingRequestCode = 20000
            } else if (items[which] == resources.getString(R.string.cancel)) {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    /**
     * Receives the crop result, because the crop screen is started with this fragment. Only
     * RESULT_OK with the crop request code is handled. Both branches load the cropped bitmap,
     * compress it to JPEG at quality 30 in memory and decode it again, so the uploaded bitmap
     * carries that loss. They then upload it as a single image MediaFile, with this fragment as
     * the callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val bitmap: Bitmap
            if (str_imgTypeClick.equals("PhotoCameraRequest", ignoreCase = true)) {
                val result = CropImage.getActivityResult(data)
                val resultUri = result.uri
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(
                        requireActivity().contentResolver, resultUri
                    )
                    val appdir =
                        requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                            .toString() + "/Appdata/ProfileImage/"
                    File(appdir).mkdirs()
                    val bytes = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bytes)
                    val decoded = BitmapFactory.decodeStream(ByteArrayInputStream(bytes.toByteArray()))
                    bytes.flush()
                    bytes.close()
                    // this is passed as the AmazonCallBack, so the upload result arrives in
                    // onS3UploadData.
                    s3IU = s3ImageUploading(
                        "",
                        "YOUR_S3_BUCKET/YOUR_APP_ID/application/profile/",
                        requireContext(),
                        this,
                        null
                    )
                    val mediaFiles = ArrayList<MediaFile>()
                    val mediaFile = MediaFile()
                    mediaFile.file_type = "image"
                    mediaFile.image = decoded
                    mediaFiles.add(mediaFile)
                    s3IU!!.execute(mediaFiles)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (str_imgTypeClick.equals("PhotoGalleryRequest", ignoreCase = true)) {
                val result = CropImage.getActivityResult(data)
                val resultUri = result.uri
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(
                        requireActivity().contentResolver, resultUri
                    )
                    val appdir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        .toString() + "/appdata/ProfileImage/"
                    File(appdir).mkdirs()
                    val bytes = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bytes)
                    val decoded =
                        BitmapFactory.decodeStream(ByteArrayInputStream(bytes.toByteArray()))
                    bytes.flush()
                    bytes.close()
                    s3IU = s3ImageUploading(
                        "",
                        "YOUR_S3_BUCKET/YOUR_APP_ID/application/profile/",
                        requireActivity(),
                        this,
                        null
                    )
                    val mediaFiles = ArrayList<MediaFile>()
                    val mediaFile = MediaFile()
                    mediaFile.file_type = "image"
                    mediaFile.image = decoded
                    mediaFiles.add(mediaFile)
                    s3IU!!.execute(mediaFiles)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * A null or empty list leaves profilepic and the shown image unchanged. Otherwise the first
     * file becomes profilepic, and later registrations send it.
     */
    override fun onS3UploadData(images: ArrayList<MediaFile>?) {
        if (images != null) {
            if (images.isNotEmpty()) {
                profilepic= images[0].file
                Glide.with(requireActivity())
                    .load(images[0].file)
                    .apply(RequestOptions().placeholder(R.mipmap.course_placeholder))
                    .into(binding.profileImage)
            }
        }

    }


    /**
     * Registered as a property initializer so the launcher exists before the fragment starts;
     * registerForActivityResult cannot be called once the fragment is STARTED. One launcher serves
     * camera and gallery, so the pendingRequestCode field (10000 camera, 20000 gallery) selects
     * the branch.
     */
    var someActivityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (pendingRequestCode == 10000) {
                try {
                    // Looks through the app's pictures directory for the temp_image.jpg written by
                    // the camera. listFiles returning null makes the assertion throw, and the
                    // catch below handles it.
                    var f =
                        File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString())
                    for (entry in f.listFiles()!!) {
                        if (entry.name == "temp_image.jpg") {
                            f = entry
                            break
                        }
                    }
                    val outputFileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(
                        requireContext(), "com.master.sahab.app.provider", f
                    ) else Uri.fromFile(f)
                    // Starting the crop with this fragment sends its result to onActivityResult.
                    CropImage.activity(outputFileUri)
                        .setGuidelines(CropImageView.Guidelines.ON).start(requireContext(), this)
                    // CROP_IMAGE_ACTIVITY_REQUEST_CODE is the value onActivityResult tests for.
                    // Setting it here also keeps a later result on this launcher from matching
                    // 10000 or 20000 again.
                    pendingRequestCode = CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // This is checked after the camera branch has already changed the code, so a camera
            // result never also enters the gallery branch.
            if (pendingRequestCode == 20000) {
                try {
                    // The picked image's URI is the result's data. A null intent throws here and
                    // is caught below.
                    val selectedImage = data!!.data
                    CropImage.activity(selectedImage).setGuidelines(CropImageView.Guidelines.ON)
                        .start(requireContext(), this)
                    pendingRequestCode = CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
