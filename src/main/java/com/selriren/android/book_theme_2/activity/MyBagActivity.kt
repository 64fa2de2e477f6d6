/*
 * Shows the cart and one delivery address, and sends cart changes to the server through a single
 * NetworkCall. The click handlers copy the cart id and quantity into fields, and getAPIB later
 * reads those fields to build the encrypted body for the endpoint named by apitype.
 * SuccessCallBack also branches on apitype. get_cart replaces the adapter's rows and toggles the
 * empty view. get_user_address picks an address and parses its nested JSON. Any other response
 * starts a fresh get_cart. The address dialog's callback requests the addresses again.
 */
package com.selriren.android.book_theme_2.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.selriren.android.EncryptionModel.EncryptionData
import com.selriren.android.Model.Address
import com.selriren.android.Model.AddressMaster
import com.selriren.android.R
import com.selriren.android.Utils.AES
import com.selriren.android.Utils.Network.APIInterface
import com.selriren.android.Utils.Network.NetworkCall
import com.selriren.android.book_theme_2.CartItemCount
import com.selriren.android.book_theme_2.adapter.BagCartAdapter
import com.selriren.android.book_theme_2.dialogs.AddressDialog
import com.selriren.android.book_theme_2.models.Cartdata
import com.google.gson.Gson

import org.json.JSONObject

import retrofit2.Call

/**
 * The signed-in user's cart and default delivery address. Every quantity change or removal goes to
 * the server and the cart is then reloaded from it.
 */
class MyBagActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, CartItemCount {
    private lateinit var networkCall: NetworkCall
    private lateinit var adapter: BagCartAdapter
    private lateinit var cartRecycler: RecyclerView
    private lateinit var addressText: TextView
    private lateinit var noDataFound: View
    /**
     * Passed to BagCartAdapter; get_cart results reach it through adapter.updateData.
     */
    private val cartList = ArrayList<Cartdata>()
    /**
     * These fields carry the pending change from the click handlers to getAPIB, which reads them
     * when NetworkCall builds the request.
     */
    private var cartId = ""
    private var quantity = ""
    /**
     * Both stay null until an address is loaded, and while addressMaster is null the dialog opens
     * in Add mode instead of Edit.
     */
    private var addressMaster: AddressMaster? = null
    private var addressData: Address? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bag)
        networkCall = NetworkCall(this, this)
        cartRecycler = findViewById(R.id.cartRecycler)
        addressText = findViewById(R.id.addressText)
        // The include's id names the no-data layout's root (no_data_found_RL).
        noDataFound = findViewById(R.id.noDataFoundRl)
        findViewById<View>(R.id.backButton).setOnClickListener { finish() }
        // The trailing lambda receives the id of the row to remove, and the delete_cart request
        // then reads it from cartId.
        adapter = BagCartAdapter(this, cartList, this) {
            cartId = it
            networkCall.NetworkAPICall("data_model/cart/delete_cart", "", true, false)
        }
        cartRecycler.adapter = adapter
        findViewById<View>(R.id.addressButton).setOnClickListener {
            AddressDialog(
                from = "MyBagActivity",
                type = if (addressMaster != null) "Edit" else "Add",
                addressData = addressData,
                addressMaster = addressMaster
            ) {
                // Loads the addresses again, so the text shown follows whatever the dialog
                // changed.
                networkCall.NetworkAPICall("data_model/payment/get_user_address", "", true, false)
            }.show(supportFragmentManager, "AddressDialog")
        }
        // The two requests start back to back, and SuccessCallBack tells their responses apart by
        // apitype, not by arrival order.
        networkCall.NetworkAPICall("data_model/cart/get_cart", "", true, false)
        networkCall.NetworkAPICall("data_model/payment/get_user_address", "", true, false)
    }

    override fun clickItemCount(cartdata: Cartdata) {
        // The id and quantity are sent exactly as they stand on the Cartdata passed in.
        cartId = cartdata.id
        quantity = cartdata.quantity
        networkCall.NetworkAPICall("data_model/cart/update_cart", "", true, false)
    }

    override fun getAPIB(apitype: String?, typeApi: String?, service: APIInterface?): Call<String>? {
        val data = EncryptionData()
        // A lambda, so the body is encrypted only after the branch has filled id and quantity;
        // encrypting first would send them empty.
        val body = { AES.encrypt(Gson().toJson(data)) }
        return when (apitype) {
            "data_model/cart/get_cart" -> service?.getCart(body())
            "data_model/cart/update_cart" -> {
                data.id = cartId
                data.quantity = quantity
                service?.updateCart(body())
            }
            "data_model/cart/delete_cart" -> {
                data.id = cartId
                service?.deleteCart(body())
            }
            else -> service?.getUserAddress(body())
        }
    }

    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String?,
        typeApi: String?,
        showprogress: Boolean
    ) {
        val status = jsonstring.optBoolean("status")
        when (apitype) {
            "data_model/cart/get_cart" -> {
                // A false status counts as an empty cart, so the no-data view shows instead of the
                // old rows.
                val items = if (status) {
                    Gson().fromJson(jsonstring.optString("data"), Array<Cartdata>::class.java).toList()
                } else {
                    emptyList()
                }
                adapter.updateData(items)
                cartRecycler.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
                noDataFound.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
            "data_model/payment/get_user_address" -> {
                val list = if (status) {
                    Gson().fromJson(jsonstring.optString("data"), Array<AddressMaster>::class.java).toList()
                } else {
                    emptyList()
                }
                // Takes the first address with is_default "1", else the first in the list, and
                // null for an empty list. For example, [A "0", B "1"] gives B and [A "0", C "0"]
                // gives A.
                addressMaster = list.find { it.is_default == "1" } ?: list.firstOrNull()
                // The address field holds its own JSON string, which is parsed into Address.
                addressData = addressMaster?.let { Gson().fromJson(it.address, Address::class.java) }
                // Shows the placeholder when there is no address or its JSON parsed to null.
                addressText.text = addressData?.run {
                    "$name\n$address, $district, $state - $pincode\n$mainMobileNumber"
                } ?: "No delivery address saved"
            }
            else -> {
                // A refused change (e.g. more than the stock) shows the server's message; the
                // reload then shows the server's quantities.
                if (!status) {
                    Toast.makeText(this, jsonstring.optString("message"), Toast.LENGTH_SHORT).show()
                }
                networkCall.NetworkAPICall("data_model/cart/get_cart", "", true, false)
            }
        }
    }

    override fun ErrorCallBack(jsonstring: String?, apitype: String?, typeApi: String?) {
        Toast.makeText(this, "" + jsonstring, Toast.LENGTH_SHORT).show()
    }
}
