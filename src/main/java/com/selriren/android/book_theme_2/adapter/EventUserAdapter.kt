/*
 * Lists event attendees, one row each, with a photo loaded by Glide, the name, "city, state" and
 * the check-in time. Each row is bound straight from the list element at its position.
 */
package com.selriren.android.book_theme_2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selriren.android.Model.EventUserData
import com.selriren.android.R
import com.selriren.android.Utils.Helper
import com.selriren.android.databinding.InstructorItemBinding
import com.bumptech.glide.Glide
import java.util.Locale

class EventUserAdapter(var context: Context, private val eventUserData: List<EventUserData>): RecyclerView.Adapter<EventUserAdapter.ViewHolder>() {
    class ViewHolder(  var binding: InstructorItemBinding):  RecyclerView.ViewHolder(binding.root) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = InstructorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = eventUserData[position]
        // Glide is tied to the constructor's context, not the parent view's, and shows the
        // placeholder until the image arrives.
        Glide.with(context)
            .load(data.user_image)
            .placeholder(R.mipmap.course_placeholder)
            .into(holder.binding.imageView)
        holder.binding.cartTitle.text  = data.name
        // The two values are joined through string templates, so a null city or state appears as
        // the text "null".
        holder.binding.cityText.text = "${data.city}, ${data.state}" 
        // creation_time is in seconds, multiplied by 1000 for milliseconds. A null value leaves
        // the time empty.
        holder.binding.checkInText.text = "Checked in Time: "+(data.creation_time?.let { Helper.getTimeOnly(it.toLong()*1000L)!!.uppercase(Locale.getDefault()) } ?: "")

    }

    override fun getItemCount(): Int {
        return eventUserData.size
    }
}
