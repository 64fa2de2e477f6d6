/*
 * Shows an event timetable with one row per `Event`: its start time, end time and activity.
 * Binding goes through `setData`, which formats Unix-second timestamps as uppercase clock times
 * and colours rows in alternating shades. If formatting throws, the row falls back to blank times
 * and keeps the activity text.
 */
package com.selriren.android.book_theme_2.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selriren.android.Model.Event
import com.selriren.android.R
import com.selriren.android.Utils.Helper
import java.util.Locale

class EventTimeTableAdapter(
    activity: Activity,
    cards: ArrayList<Event>,
) : RecyclerView.Adapter<EventTimeTableAdapter.MyViewHolder>() {

    var cards: List<Event> = cards
    var context: Activity = activity

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var startTime: TextView? = view.findViewById(R.id.startTime)
        var endTime: TextView? = view.findViewById(R.id.endTime)
        var activity: TextView? = view.findViewById(R.id.activity)

        /**
         * Each text view is marked selected once per holder. Text views need this to scroll as a
         * marquee when their layout asks for it.
         */
        init {
            startTime!!.isSelected = true
            endTime!!.isSelected = true
            activity!!.isSelected = true

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.event_time_table_item, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A failure while binding is logged, and the row's times are cleared so that a recycled
        // row shows none of its previous item.
        try {
            setData(holder)
        } catch (e: Exception) {
            Helper.logPrinter("EventTimeTableAdapter", "e", e.localizedMessage, "")
            holder.startTime?.text = ""
            holder.endTime?.text = ""
            holder.activity?.text = cards[position].activity
            e.printStackTrace()
        }
    }

    fun setData(holder: MyViewHolder) {

        // `start` and `end` are in seconds and are multiplied by 1000 to get milliseconds, so 3600
        // becomes 3,600,000. The formatted time is uppercased in the device locale.
        holder.startTime!!.text = Helper.getTimeOnly(cards[holder.adapterPosition].start.toLong()*1000L)!!.uppercase(Locale.getDefault())
        holder.endTime?.text = Helper.getTimeOnly(cards[holder.adapterPosition].end.toLong()*1000L)!!.uppercase(Locale.getDefault())
        holder.activity?.text = cards[holder.adapterPosition].activity

      // Rows alternate by position: position 0 is tinted white, 1 yellow, 2 white again. The tint
      // goes on each view's background drawable, and a view with no background is left as it is.
      if(holder.adapterPosition%2==0){
          holder.startTime?.background?.setTint(context.getColor(R.color.white))
          holder.endTime?.background?.setTint(context.getColor(R.color.white))
          holder.activity?.background?.setTint(context.getColor(R.color.white))

      }else{
          holder.startTime?.background?.setTint(context.getColor(R.color.highlight_yellow))
          holder.endTime?.background?.setTint(context.getColor(R.color.highlight_yellow))
          holder.activity?.background?.setTint(context.getColor(R.color.highlight_yellow))

      }


    }
}
