/*
 * Shows a full-screen form for adding or editing a delivery address, with state and district
 * chosen from searchable pop-up lists. The state list is requested when the fragment is created.
 * Picking a state requests that state's districts. Submit checks the fields in order, serialises
 * them to JSON in addressJson and starts the save request. Every request goes through NetworkCall
 * using an endpoint string as its key: getAPIB builds the encrypted request for that key, and
 * SuccessCallBack stores the parsed lists or runs the listener.
 */
package com.selriren.android.book_theme_2.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selriren.android.EncryptionModel.EncryptionData
import com.selriren.android.Model.Address
import com.selriren.android.Model.AddressMaster
import com.selriren.android.OnSingleClickListener
import com.selriren.android.R
import com.selriren.android.Utils.AES
import com.selriren.android.Utils.Helper
import com.selriren.android.Utils.Network.APIInterface
import com.selriren.android.Utils.Network.NetworkCall
import com.selriren.android.Utils.SharedPreference
import com.selriren.android.book_theme_2.adapter.StateCityAddressAdapter
import com.selriren.android.databinding.AddAddressLayoutTheme2Binding
import com.selriren.android.pojo.Userinfo.StatesCities.StatesCities
import com.selriren.android.pojo.Userinfo.StatesCities.StatesCitiesData
import com.google.gson.Gson

import java.util.Locale

import org.json.JSONObject

import retrofit2.Call

/**
 * In "Edit" mode the form is filled from addressData and addressMaster, and the save request
 * carries addressMaster's id. In any other mode no id is sent. from set to "MyBagActivity" hides
 * the default checkbox and forces the address to be saved as default. listener runs only after the
 * save response reports status true, which may come after the dialog has closed.
 */
class AddressDialog(
    val from: String = "",
    val type: String = "Edit",
    val addressData: Address? = null,
    val addressMaster: AddressMaster? = null,
    val listener: () -> Unit = {}
) : DialogFragment(), NetworkCall.MyNetworkCallBack {
    lateinit var binding: AddAddressLayoutTheme2Binding
    // Set to "1" for the state picker and "2" for the district picker just before the list opens.
    var clicktype: String? = ""
    var selectedStateName = ""
    var selectedCityName = ""
    // The id sent as state_id by the district request; it is set together with selectedStateName
    // in onStateCityClick.
    var SelectedStateid = ""
    var SelectedCityid = ""
    // Filled by the state response; it stays null until then, and the state field shows a toast
    // instead of a list.
    var states: StatesCities? = null
    // Reset to null whenever a different state is picked, so the district field shows a toast
    // until the new districts arrive.
    var cities: StatesCities? = null
    var stateCityAdapter: StateCityAddressAdapter? = null
    // One reused buffer for search results; filter clears and refills it on every keystroke.
    var statesCitiesArrayList: ArrayList<StatesCitiesData> = ArrayList()
    // Each of these three fields points at the views of the most recently opened picker and is
    // replaced on every filterList call.
    var ivClearSearch: ImageView? = null
    var etSearch: EditText? = null
    var searchRecyclerview: RecyclerView? = null
    private lateinit var networkCall: NetworkCall
    // The JSON form of the address, read by getAPIB when the save request is built; in edit mode
    // it starts as the stored address.
    var addressJson: String? = null
    // Mirrors the checkbox and is prefilled from addressMaster.is_default in edit mode.
    private var isDefault = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored dialog has lost its address and listener, so it closes instead of saving.
        if (savedInstanceState != null) dismiss()
        // The style is set here, before the dialog is created, so it takes effect.
        setStyle(STYLE_NO_FRAME, R.style.address)
        // Must be created before hitApiToGetState, which uses it.
        networkCall = NetworkCall(this, requireContext())
        setCancelable(true)
        // The state list is loaded early so it is usually ready when the user taps the state
        // field.
        hitApiToGetState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AddAddressLayoutTheme2Binding.inflate(inflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog has started, so the full-screen size is applied
        // here and not earlier.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mainRl.visibility = View.VISIBLE
        binding.subRL.visibility = View.GONE
        binding.imageBack.setOnClickListener {
            dismiss()
        }
        // The name always comes from the logged-in user, in both add and edit mode.
        binding.nameTV.text = SharedPreference.getInstance().loggedInUser.name
        if (from.equals("MyBagActivity", true)) {
            binding.setAsDefaultRl.visibility = View.GONE
        }

        // on below line we are adding filters to our edittext, we are using an edittext filter.
        binding.pincodeTV.filters = arrayOf(InputFilter.LengthFilter(6), InputFilter { source, start, end, dest, dstart, dend ->
            // an empty source (e.g. a deletion) is passed through unchanged
            if (source == "") {
                return@InputFilter source
            }
            // only digits are accepted, and at most six of them
            if (source.toString().matches("[0-9]+".toRegex())
            ) {
                if (binding.pincodeTV.text.toString().length > 5) {
                    ""
                } else source
            } else ""
        })
        // The click is ignored until the state response has filled states with at least one entry.
        binding.stateTV.setOnClickListener(OnSingleClickListener {
            if (states != null && states!!.data.size != 0) {
                clicktype = "1"
                filterList("1", states!!)
            } else {
                Toast.makeText(
                    requireActivity(),
                    requireActivity().getString(R.string.no_state_available),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
        // Districts exist only after a state has been picked and its district response has
        // arrived.
        binding.districtTV.setOnClickListener(OnSingleClickListener {
            if (cities != null && cities!!.data.size != 0) {
                clicktype = "2"
                filterList("2", cities!!)
            } else {
                Toast.makeText(
                    requireActivity(),
                    requireActivity().getString(R.string.please_select_state_first),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })

        binding.setAsDefaultCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            isDefault = isChecked
        }

        // The checks run in order, and the first empty or invalid field shows its toast and stops
        // the submit. The city field is read into the address but is not checked. Any exception is
        // logged and the dialog stays open.
        binding.submit.setOnClickListener {
            try {
                if (TextUtils.isEmpty(binding.nameTV.text.toString().trim { it <= ' ' })) {
                    Toast.makeText(
                        requireActivity(),
                        requireActivity().resources.getString(R.string.name_field_is_required),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(binding.mobileTV.text.toString().trim { it <= ' ' })) {
                    Toast.makeText(
                        requireActivity(),
                        requireActivity().resources.getString(R.string.mobile_field_is_required),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                // The mobile number is checked after trimming, so leading or trailing spaces do
                // not make it invalid.
                if (Helper.isInValidIndianMobile(binding.mobileTV.text.toString().trim {
                        it <= ' '
                    })) {
                    Toast.makeText(
                        requireActivity(),
                        resources.getString(R.string.this_number_is_invalid),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }


                if (TextUtils.isEmpty(binding.fullAddressTV.text.toString().trim { it <= ' ' })) {
                    Toast.makeText(
                        requireActivity(),
                        requireActivity().resources.getString(R.string.address_field_is_required),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(binding.stateTV.text.toString().trim { it <= ' ' })) {
                    Toast.makeText(
                        requireActivity(),
                        requireActivity().resources.getString(R.string.state_field_is_required),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }

                if (TextUtils.isEmpty(binding.districtTV.text.toString().trim { it <= ' ' })) {
                    Toast.makeText(
                        requireActivity(),
                        requireActivity().resources.getString(R.string.district_field_is_required),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }

                if (TextUtils.isEmpty(binding.pincodeTV.text.toString().trim { it <= ' ' })) {
                    Toast.makeText(
                        requireActivity(),
                        requireActivity().getString(R.string.pincode_field_is_required),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                // Only an entry shorter than six digits is passed to Helper.isValidPinCode. A full
                // six-digit entry goes on without that check.
                if (binding.pincodeTV.text.length < 6) {
                    if (!Helper.isValidPinCode(binding.pincodeTV.text.toString())) {
                        Toast.makeText(
                            requireActivity(),
                            requireActivity().resources.getString(R.string.enter_valid_pin_code),
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                }

                val address = Address(
                    binding.nameTV.text.toString().trim { it <= ' ' },
                    binding.fullAddressTV.text.toString().trim { it <= ' ' },
                    binding.stateTV.text.toString().trim { it <= ' ' },
                    binding.cityTV.text.toString().trim { it <= ' ' },
                    binding.pincodeTV.text.toString().trim { it <= ' ' },
                    binding.orderNotesTV.text.toString().trim { it <= ' ' },
                    binding.districtTV.text.toString().trim { it <= ' ' },
                    binding.mobileTV.text.toString().trim { it <= ' ' },
                    binding.alternateMobileTV.text.toString().trim { it <= ' ' },
                )
                // addressJson has to be set before the request starts, because getAPIB reads it
                // when it builds the save body.
                addressJson = Gson().toJson(address)
                hitApiForSavingAddress()
                // The dialog closes right after the save starts. The result reaches only the
                // listener, or the error toast.
                dismiss()
            } catch (e: Exception) {
                Helper.logPrinter("Dialog Error", "e", e.localizedMessage, "")
            }
        }

        // Runs after all listeners are attached, so setting the checkbox in edit mode also updates
        // isDefault through its listener.
        updateData()
    }

    // Fills the form only in "Edit" mode. A null addressData leaves the fields empty, but the
    // default flag and addressJson are still taken from addressMaster.
    private fun updateData() {
        if (type.equals("Edit", true)) {
            addressData?.let {
                binding.nameTV.text = SharedPreference.getInstance().loggedInUser.name
                binding.fullAddressTV.setText(it.address)
                binding.mobileTV.setText(it.mainMobileNumber)
                binding.alternateMobileTV.setText(it.alternateMobileNumber)
                binding.stateTV.text = it.state
                binding.cityTV.text = it.city
                binding.districtTV.text = it.district
                binding.pincodeTV.setText(it.pincode)
                binding.orderNotesTV.setText(it.orderNotes)

            }
            // A null addressMaster or is_default compares as not equal to "1", so the flag becomes
            // false.
            isDefault = addressMaster?.is_default.equals("1", true)
            binding.setAsDefaultCheckBox.isChecked= addressMaster?.is_default.equals("1", true)
            addressJson = addressMaster?.address
        }
    }


    // The picked entry is matched against the loaded list by name, and the first entry with that
    // name gives the id. Picking the name already selected does nothing, so the district and the
    // loaded districts stay as they are.
    fun onStateCityClick(searchType: String, picked: StatesCitiesData) {
        if (searchType.equals("1", ignoreCase = true)) {
            if (picked.name != selectedStateName) {
                for (data in states!!.data) {
                    if (data.name == picked.name) {
                        selectedStateName = picked.name
                        SelectedStateid = data.id
                        binding.stateTV.text = picked.name
                        // The old district no longer matches the new state, and the previous
                        // state's districts are not offered until the new response arrives.
                        binding.districtTV.text = ""
                        cities = null
                        hitApiToGetCity()
                        break
                    }
                }
            }
        } else if (searchType.equals("2", ignoreCase = true)) {
            if (picked.name != selectedCityName) {
                for (data in cities!!.data) {
                    if (data.name == picked.name) {
                        selectedCityName = picked.name
                        SelectedCityid = data.id
                        binding.districtTV.text = picked.name
                        break
                    }
                }
            }
        }
    }


    // Builds a new pop-up each time it is called and points the search fields at its views. The
    // adapter receives the full list, so every entry shows until the user types. The text watcher
    // is attached to the new search box before the pop-up is shown.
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
        val cancel: TextView = dialog.findViewById(R.id.tv_cancel)
        ivClearSearch!!.setOnClickListener {
            etSearch!!.setText("")
        }
        cancel.setOnClickListener { dialog.cancel() }
        searchRecyclerview = dialog.findViewById(R.id.search_recyclerview)
        searchRecyclerview!!.setHasFixedSize(true)
        searchRecyclerview!!.layoutManager = LinearLayoutManager(requireContext())
        stateCityAdapter = StateCityAddressAdapter(
            requireActivity(),
            statesCities.data,
            searchType,
            dialog
        )
        searchRecyclerview!!.adapter = stateCityAdapter
        textWatcher(searchType)
        dialog.show()
    }

    fun textWatcher(searchType: String?) {
        etSearch!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            // The clear icon shows only while there is text, and every change filters the list
            // again.
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    ivClearSearch!!.visibility = View.VISIBLE
                } else {
                    ivClearSearch!!.visibility = View.GONE
                }
                filter(editable.toString(), searchType!!)
            }
        })
    }

    // Matching ignores case by upper-casing both sides in the default locale, and any entry whose
    // name contains the text is kept. Example: "go" keeps "GOA" and "Goa". Empty text matches
    // every entry, so clearing the search restores the full list. When nothing matches, the list
    // is hidden and the adapter keeps its previous entries.
    private fun filter(text: String, searchType: String) {
        statesCitiesArrayList.clear()
        if (searchType.equals("1", ignoreCase = true)) {
            for (data in states!!.data) {
                if (data.name.uppercase(Locale.getDefault()).contains(
                        text.uppercase(
                            Locale.getDefault()
                        ), false
                    )
                ) {
                    statesCitiesArrayList.add(data)
                }
            }
        } else if (searchType.equals("2", ignoreCase = true)) {
            for (data in cities!!.data) {
                if (data.name.uppercase(Locale.getDefault()).contains(
                        text.uppercase(
                            Locale.getDefault()
                        ), false
                    )
                ) {
                    statesCitiesArrayList.add(data)
                }
            }
        }
        if (statesCitiesArrayList.isNotEmpty()) {
            searchRecyclerview!!.visibility = View.VISIBLE
            stateCityAdapter!!.filterCountryList(statesCitiesArrayList)
        } else {
            searchRecyclerview!!.visibility = View.INVISIBLE
        }
    }

    private fun hitApiForSavingAddress(){
        // The endpoint string is also the key matched in getAPIB and SuccessCallBack, so all three
        // must stay identical.
        networkCall.NetworkAPICall("data_model/payment/save_user_address", "", false, false)
    }

    private fun hitApiForGettingAddress(isFirstTime: Boolean) {
        networkCall.NetworkAPICall("data_model/payment/get_user_address", "", isFirstTime, false)

    }

    private fun hitApiForDeleteAddress() {
        networkCall.NetworkAPICall("data_model/payment/delete_user_address", "", false, false)

    }

    // The full-URL keys below are matched as written in getAPIB and SuccessCallBack.
    private fun hitApiToGetState() {
        networkCall.NetworkAPICall("https://api.example/index.php/data_model/master_hit/get_states", "", false, false)
    }

    // Called only after SelectedStateid has been set, since getAPIB sends it as state_id.
    private fun hitApiToGetCity() {
        networkCall.NetworkAPICall("https://api.example/index.php/data_model/master_hit/get_cities", "", false, false)
    }

    // Builds the request for the given key by putting the fields into an EncryptionData object.
    // That object is serialised with Gson and encrypted with AES.encrypt before being passed to
    // the matching service method. A key with no case here returns null.
    override fun getAPIB(
        apitype: String?,
        typeApi: String?,
        service: APIInterface?
    ): Call<String>? {
        var call: Call<String>? = null
        when (apitype) {
            "data_model/payment/save_user_address" -> {
                val data = EncryptionData()
                data.address = addressJson
                if (type.equals("Edit", true)){
                    data.id = addressMaster?.id
                }
                // The flag is "0" only when the caller is not MyBagActivity and the box is
                // unchecked. Example: from "MyBagActivity" with the box unchecked still sends "1".
                data.is_default = if (from.equals("MyBagActivity",true).not() && !isDefault){"0"}else{"1"}
                val encryptedData = AES.encrypt(Gson().toJson(data))
                call = service!!.SAVE_USER_ADDRESS(encryptedData)
            }
            "https://api.example/index.php/data_model/master_hit/get_states" -> {
                val data = EncryptionData()
                data.country_id = ""
                val encryptedData = AES.encrypt(Gson().toJson(data))
                call = service?.GetState(encryptedData)
            }

            "https://api.example/index.php/data_model/master_hit/get_cities" -> {
                val data = EncryptionData()
                // Reads the field at the moment the request is built, so it uses the most recently
                // picked state.
                data.state_id = SelectedStateid
                val encryptedData = AES.encrypt(Gson().toJson(data))
                call = service?.GetCity(encryptedData)
            }

        }

        return call
    }

    // Each branch acts only on a non-null response whose status is true. A missing or non-boolean
    // status throws in getBoolean, and the exception is caught and printed. A failed status leaves
    // states or cities unchanged.
    override fun SuccessCallBack(
        jsonstring: JSONObject?,
        apitype: String?,
        typeApi: String?,
        showprogress: Boolean
    ) {
        when (apitype) {
            "data_model/payment/save_user_address" -> {
                try {
                    if (jsonstring != null) {
                        if (jsonstring.getBoolean("status")) {
                            // Runs on a successful save, usually after the dialog has already
                            // closed.
                            listener.invoke()
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "https://api.example/index.php/data_model/master_hit/get_states"->{
                try {
                    if (jsonstring != null) {
                        if (jsonstring.getBoolean("status")) {
                            // The whole response is parsed again into StatesCities, replacing any
                            // earlier list.
                            states = Gson().fromJson(jsonstring.toString(),StatesCities::class.java)
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "https://api.example/index.php/data_model/master_hit/get_cities"->{
                try {
                    if (jsonstring != null) {
                        if (jsonstring.getBoolean("status")) {
                            // Replaces the districts cleared in onStateCityClick, and from then on
                            // the district picker opens.
                            cities = Gson().fromJson(jsonstring.toString(),StatesCities::class.java)
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun ErrorCallBack(jsonstring: String?, apitype: String?, typeApi: String?) {

        // Concatenating with an empty string shows "null" when jsonstring is null. The view's
        // context still serves once the dialog has closed after starting the save.
        Toast.makeText(binding.root.context, "" + jsonstring, Toast.LENGTH_SHORT).show()
    }
}
