/*
 * Shows the cart's items in a RecyclerView and lets the user change quantities or remove items.
 * Each row is bound from the shared `data` list, which add, subtract and `updateData` all change.
 * Quantity changes go through the same steps: write the new quantity into the item, pass the item
 * to `cartItemCount`, then redraw every row. Removal always goes through `deleteClick` with the
 * item's id, either from the confirmation dialog or from subtracting at a quantity of one. A theme
 * setting is loaded from the Room database when the adapter is built.
 */
package com.selriren.android.book_theme_2.adapter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.selriren.android.Model.BottomSetting
import com.selriren.android.R
import com.selriren.android.Room.UtkashRoom
import com.selriren.android.Utils.Helper
import com.selriren.android.book_theme_2.CartItemCount
import com.selriren.android.book_theme_2.models.Cartdata
import com.selriren.android.databinding.CartItemBookBinding
import com.selriren.android.feeds.showToast
import com.bumptech.glide.Glide
import com.google.gson.Gson
import kotlin.math.min

class BagCartAdapter(
    private val cartItemCount: CartItemCount,
    private val data: MutableList<Cartdata>,
    private val activity: Activity,
    private val deleteClick: (String) -> Unit,
) : RecyclerView.Adapter<BagCartAdapter.CartViewHolder>() {

    private lateinit var binding: CartItemBookBinding
    private lateinit var bottomSetting: BottomSetting


    /**
     * Lazy, but the `init` block reads it, so the database is opened as soon as the adapter is
     * constructed.
     */
    val myDBClass: UtkashRoom by lazy {
        UtkashRoom.getAppDatabase(activity)
    }

    /**
     * `bottomSetting` is assigned only when a theme-setting row is stored; it is parsed from the
     * JSON text in that row's `bottom` field.
     */
    init {
        if (myDBClass.getthemeSettingdao().is_setting_exit()) {
            val settings = myDBClass.getthemeSettingdao().data()
            bottomSetting = Gson().fromJson(settings.bottom, BottomSetting::class.java)
        }
    }

    inner class CartViewHolder(val binding: CartItemBookBinding) :
        RecyclerView.ViewHolder(binding.root) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartViewHolder {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.cart_item_book, parent, false
        )
        return CartViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: CartViewHolder, position: Int) {

        // Every read uses `adapterPosition` instead of `position`, including the reads inside
        // click listeners, so a click acts on the item the holder shows at that moment.
        holder.binding.cartTitle.text = data[holder.adapterPosition].courseName
        holder.binding.cartCountText.text = data[holder.adapterPosition].quantity

        // `totalPrice` is a string parsed as a Double, so "250" is shown as the rupee string
        // followed by "250.0".
        holder.binding.cartPrice.text =
            holder.binding.root.context.resources.getString(R.string.rs) + data[holder.adapterPosition].totalPrice.toDouble()

        holder.binding.userRated.text = "(${data[holder.adapterPosition].userRated}) Ratings"
        holder.binding.cartOffPrice.text =
            holder.binding.root.context.resources.getString(R.string.rs) + data[holder.adapterPosition].mrp.toDouble()
        // This assignment replaces all other paint flags on the view with strike-through alone.
        holder.binding.cartOffPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        holder.binding.cartSubTitle.text = "By ${activity.getString(R.string.app_name)}"
        Glide.with(activity).load(data[holder.adapterPosition].desc_header_image)
            .placeholder(R.mipmap.square_placeholder).into(holder.binding.cartImage)
        holder.binding.deleteId.setOnClickListener { deleteDialog(holder) }
        holder.binding.addButton.setOnClickListener {
            // The current quantity is read back from the displayed text, which the last bind
            // copied from the item's `quantity`.
            val currentQuantity = holder.binding.cartCountText.text.toString()
            // The ceiling is the smaller of 10 and the stock. With a stock of 4, a quantity of 4
            // only shows the toast. With a stock of 25, the count can rise from 9 to 10 and then
            // stops.
            if (currentQuantity.toInt() < min(
                    10, data[holder.adapterPosition].stocks.toInt()
                )
            ) {
                val updatedQuantity = (currentQuantity.toInt() + 1)
                data[holder.adapterPosition].quantity = updatedQuantity.toString()
                cartItemCount.clickItemCount(data[holder.adapterPosition])
                // A full redraw rebinds every row, so the count text picks up the quantity just
                // stored.
                notifyDataSetChanged()
            } else {
                showToast(activity, "No more quantity available")
            }
        }

        holder.binding.subtractButton.setOnClickListener {
            val currentQuantity = holder.binding.cartCountText.text.toString()
            // At a quantity of 1, subtracting removes the item at once through `deleteClick`, with
            // no dialog and no network check.
            if (currentQuantity.toInt() > 1) {
                val updatedQuantity = (currentQuantity.toInt() - 1)
                data[holder.adapterPosition].quantity = updatedQuantity.toString()
                cartItemCount.clickItemCount(data[holder.adapterPosition])
                notifyDataSetChanged()
            } else {
                deleteClick(data[holder.adapterPosition].id)
            }
        }

    }

    /**
     * Builds a confirmation dialog that cannot be cancelled, so only its two buttons close it.
     */
    private fun deleteDialog(holder: CartViewHolder) {
        val context = holder.binding.root.context
        val dialog = Dialog(context)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_item_delete_dialog)
        val deleteBtn = dialog.findViewById<View>(R.id.deleteBtn) as Button
        val btnCancel = dialog.findViewById<View>(R.id.cancelBtn) as Button
        deleteBtn.setOnClickListener {
            // The delete callback runs only while a network is connected, and the progress dialog
            // appears after it is called. The confirmation dialog is dismissed in both cases.
            if (Helper.isNetworkConnected(context)) {
                deleteClick(data[holder.adapterPosition].id)
                Helper.showProgressDialog(context)
            } else {
                Helper.showInternetToast(context)
            }
            dialog.dismiss()


        }
        btnCancel.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    private fun setThumbRatio(rlThum: View) {
        val manager: WindowManager =
            activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val params = rlThum.layoutParams
        if (bottomSetting.layout_type != null) {
            when (bottomSetting.layout_type) {
                "0" -> {
                    params.height = (((Helper.grideHeight) * outMetrics.scaledDensity).toInt())
                    params.width = (((Helper.grideWidth) * outMetrics.scaledDensity).toInt())
                    rlThum.layoutParams = params

                }
            }


        }


    }

    /**
     * Empties and refills the same list object passed to the constructor, so whoever holds that
     * list sees the new contents too.
     */
    fun updateData(cartdata: List<Cartdata>) {
        this.data.clear()
        this.data.addAll(cartdata)
        notifyDataSetChanged()
    }
}
