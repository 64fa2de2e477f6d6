/*
 * Shows a list of events as RecyclerView rows built from event_item, each with title, location,
 * start and end times and a header image loaded through Glide. A tap on a row shows an "Event
 * Closed." toast when the event's token_activation is "1", and otherwise hands the event to the
 * listener. updateData swaps the rows in place and redraws them all.
 */
package com.selriren.android.book_theme_2.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.selriren.android.Model.Courselist
import com.selriren.android.R
import com.selriren.android.Utils.Helper
import com.bumptech.glide.Glide

class TileDataEventAdapter(
    context: Activity,
    cards: ArrayList<Courselist>,
    val listener: (Courselist) -> Unit,
) : RecyclerView.Adapter<TileDataEventAdapter.MyViewHolder>() {
    var context: Context = context
    /**
     * Holds the same ArrayList object passed to the constructor, so updateData changes the
     * caller's list as well.
     */
    var cards: ArrayList<Courselist> = cards

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var cartTitle: TextView? = view.findViewById(R.id.cartTitle)
        var cartImage: ImageView? = view.findViewById(R.id.cartImage)
        var city: TextView? = view.findViewById(R.id.city)
        var startDate: TextView? = view.findViewById(R.id.startDate)
        var endDate: TextView? = view.findViewById(R.id.endDate)
        var cvrLayout: RelativeLayout? = view.findViewById(R.id.cvrLayout)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(
                context,
            ).inflate(R.layout.event_item, parent, false),
        )
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int,
    ) {
        val courselist = cards[position]
        holder.cartTitle?.text = courselist.title
        holder.city?.text = courselist.location
        holder.startDate?.text =
            Helper.getDateTime(
                courselist.start_date.toLong() * 1000,
            ).replace("pm", "PM", false).replace("am", "AM")
        holder.endDate?.text =
            Helper.getDateTime(
                courselist.end_date.toLong() * 1000,
            ).replace("pm", "PM", false).replace("am", "AM")
        val requestBuilder =
            Glide.with(context).load(courselist.descHeaderImage)
                .placeholder(R.mipmap.square_placeholder)
        // Unlike the other views, the image view is forced non-null, so a layout without cartImage
        // throws here.
        requestBuilder.into(holder.cartImage!!)

        holder.cvrLayout?.setOnClickListener {
            // The match ignores case, and a null token_activation gives false, so such events
            // still reach the listener.
            if("1".equals(courselist.token_activation, true)){
                Toast.makeText(context, "Event Closed.", Toast.LENGTH_SHORT).show()
            }
            else{
            // Reads the list at tap time using the position from the last bind;
            // notifyDataSetChanged rebinds, which keeps the two in step.
            listener.invoke(cards[position])}
        }
    }

    fun updateData(courselist: List<Courselist>) {
        cards.clear()
        cards.addAll(courselist)
        notifyDataSetChanged()
    }
}
