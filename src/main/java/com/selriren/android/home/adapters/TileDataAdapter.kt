/*
 * Shows courses as tiles. Each row inflates item_course_tile, Glide loads the cover with a
 * placeholder, and the text views get the title and a price label. The adapter reads list
 * directly, so the list's size is the item count and changes to the list need a notify call.
 */
package com.selriren.android.home.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selriren.android.Model.Courselist
import com.selriren.android.R
import com.selriren.android.home.Constants
import com.bumptech.glide.Glide

/**
 * Course grid tile: cover, title and price. The price is course_sp (mrp when course_sp is empty),
 * "Free" when that is zero or empty.
 */
class TileDataAdapter(
    private val context: Context,
    private val list: ArrayList<Courselist>,
    type: String,
    isGrid: Boolean,
    isBook: Boolean
) : RecyclerView.Adapter<TileDataAdapter.TileViewHolder>() {

    /**
     * The three views are found once per inflated row and reused on every rebind.
     */
    class TileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val courseImage: ImageView = view.findViewById(R.id.courseImage)
        val courseTitle: TextView = view.findViewById(R.id.courseTitle)
        val coursePrice: TextView = view.findViewById(R.id.coursePrice)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileViewHolder {
        return TileViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_course_tile, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: TileViewHolder, position: Int) {
        val course = list[position]
        Glide.with(context).load(course.cover_image)
            .placeholder(R.mipmap.course_placeholder).into(holder.courseImage)
        holder.courseTitle.text = course.title
        // Example: courseSp "399" and mrp "450" give price "399" and the label "₹ 399  MRP ₹ 450".
        // courseSp "" with mrp "0" gives price "0", which shows Free.
        val price = if (course.courseSp.isNullOrEmpty()) course.mrp else course.courseSp
        // A price that does not parse as a number counts as 0.0 and shows Free. mrp is compared as
        // a string, so price "450.00" against mrp "450" shows both amounts.
        holder.coursePrice.text = if ((price?.toDoubleOrNull() ?: 0.0) <= 0.0) {
            "Free"
        } else if (course.mrp.isNullOrEmpty() || course.mrp == price) {
            "${Constants.currencyType} $price"
        } else {
            "${Constants.currencyType} $price  MRP ${Constants.currencyType} ${course.mrp}"
        }
    }
}
