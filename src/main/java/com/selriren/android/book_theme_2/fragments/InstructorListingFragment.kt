/*
 * Shows the users of one event in two tabs, checked in and total registered, both fetched from the
 * same endpoint. The event comes in as JSON under the "EventData" argument. Each tab click sets
 * type and starts a request, and NetworkCall then asks getAPIB for the call, which encrypts the
 * event id, type and page. SuccessCallBack parses the reply, builds a new adapter and shows the
 * matching count, or shows the no-data view instead of the list. courseData and networkCall must
 * be set before the first request, because getAPIB reads the event id.
 */
package com.selriren.android.book_theme_2.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.selriren.android.EncryptionModel.EncryptionData
import com.selriren.android.Model.Courselist
import com.selriren.android.Model.EventUserData
import com.selriren.android.Model.EventUserResponse
import com.selriren.android.R
import com.selriren.android.Utils.AES
import com.selriren.android.Utils.Helper
import com.selriren.android.Utils.Network.APIInterface
import com.selriren.android.Utils.Network.NetworkCall
import com.selriren.android.book_theme_2.adapter.EventUserAdapter
import com.selriren.android.databinding.FragmentInstructorListingBinding
import com.google.gson.Gson

import org.json.JSONObject

import retrofit2.Call

class InstructorListingFragment : Fragment(), NetworkCall.MyNetworkCallBack {
    lateinit var binding: FragmentInstructorListingBinding
    /**
     * Gson gives null when the "EventData" argument is missing, and the request then goes out
     * without an event id.
     */
    private var courseData: Courselist? = null
    private lateinit var networkCall: NetworkCall
    private var userResponse: EventUserResponse? = null
    /**
     * "1" asks for checked-in users and "2" for all registered users. The default makes the first
     * load the checked-in list.
     */
    private var type = "1"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_instructor_listing, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        Helper.enableScreenShot(requireActivity())
        // The fragment registers itself as the callback, so this has to happen before any
        // NetworkAPICall below.
        networkCall = NetworkCall(this, requireContext())
        courseData = Gson().fromJson(arguments?.getString("EventData"), Courselist::class.java)
        binding.noCourseFound.noDataFoundRL.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        networkCall.NetworkAPICall("data_model/event/checked_in_users","",true,false)
        binding.barcode.setOnClickListener {
            startActivity(
                Intent(requireContext(), InstructorScanFragment::class.java).putExtra("EventData", Gson().toJson(courseData))
            )
        }
        binding.checkInButton.setOnClickListener {
            binding.checkInTextView.setTextColor(requireActivity().getColor(R.color.colorPrimary))
            binding.totalRegisterTextView.setTextColor(requireActivity().getColor(R.color.black))
            binding.checkInLine.visibility = View.VISIBLE
            binding.totalRegisterLine.visibility = View.GONE
            // type must change before the call, because getAPIB reads it while building the
            // request.
            type = "1"
            networkCall.NetworkAPICall("data_model/event/checked_in_users","",true,false)
        }
        binding.totalRegisterButton.setOnClickListener {
            binding.checkInTextView.setTextColor(requireActivity().getColor(R.color.black))
            binding.totalRegisterTextView.setTextColor(requireActivity().getColor(R.color.colorPrimary))
            binding.checkInLine.visibility = View.GONE
            binding.totalRegisterLine.visibility = View.VISIBLE
            type = "2"
            networkCall.NetworkAPICall("data_model/event/checked_in_users","",true,false)
        }
        binding.backButton.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    override fun getAPIB(apitype: String?, typeApi: String?, service: APIInterface?): Call<String>? {
        var call: Call<String>? = null
        // Only this endpoint builds a request; any other apitype returns null.
        if (apitype == "data_model/event/checked_in_users") {
            val data = EncryptionData()
            data.event_id = courseData?.id
            data.type = type
            // Only the first page is ever requested.
            data.page = "1"
            val inputData = AES.encrypt(Gson().toJson(data))
            // A null service makes the forced non-null throw here.
            call = service?.getCheckInUsers(inputData)!!
        }
        return call
    }

    override fun SuccessCallBack(
        jsonstring: JSONObject?,
        apitype: String?,
        typeApi: String?,
        showprogress: Boolean
    ) {
        if (apitype == "data_model/event/checked_in_users") {
            try {
                // optBoolean gives false when "status" is missing, so such replies take the else
                // branch.
                if (jsonstring?.optBoolean("status") == true) {
                    userResponse = Gson().fromJson(jsonstring.toString(), EventUserResponse::class.java)
                    // Both tabs read usersCheckedIn. The server picks its contents by type. If the
                    // list is null, the cast throws and the catch below shows the no-data view.
                    val adapter = EventUserAdapter(requireContext(), userResponse?.data?.usersCheckedIn as MutableList<EventUserData>)
                    binding.recyclerView.adapter = adapter
                    binding.executePendingBindings()
                    // A missing count is concatenated as the text "null".
                    binding.checkInUsers.text = "Checked in Users: "+ userResponse?.data?.checkInUsers
                    binding.registerUsers.text = "Registered Users: "+ userResponse?.data?.totalRegisteredUser
                    // Both count texts are set above, but only the one for the current tab stays
                    // visible.
                    if (type.equals("1", true)){
                        binding.checkInUsers.visibility = View.VISIBLE
                        binding.registerUsers.visibility = View.GONE
                    }
                    else{
                        binding.checkInUsers.visibility = View.GONE
                        binding.registerUsers.visibility = View.VISIBLE
                    }
                    // An empty user list swaps the list for the no-data view, so a tab with no
                    // users shows no stale rows.
                    if (adapter.itemCount == 0) {
                        binding.noCourseFound.noDataFoundRL.visibility = View.VISIBLE
                        binding.recyclerView.visibility = View.GONE
                    } else {
                        binding.noCourseFound.noDataFoundRL.visibility = View.GONE
                        binding.recyclerView.visibility = View.VISIBLE
                    }

                } else {
                    binding.noCourseFound.noDataFoundRL.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                    // getString throws when "message" is missing. The catch below then logs the
                    // error, and the no-data view set just above stays, with no toast.
                    Toast.makeText(requireContext(), jsonstring?.getString("message").toString(), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // Parse and binding errors are logged, and the no-data view replaces the
                // previous tab's list.
                Helper.logPrinter("TAG", "e", e.localizedMessage, "")
                binding.noCourseFound.noDataFoundRL.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            }
        }
    }

    override fun ErrorCallBack(jsonstring: String?, apitype: String?, typeApi: String?) {
    }

}
