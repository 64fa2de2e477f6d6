/*
 * Lists state or city names from a list that filterCountryList can swap. On a tap, it finds the
 * latest AddressDialog or EventsRegisterFragment among the host activity's fragments. It passes
 * searchType and the tapped item to that fragment's onStateCityClick, then dismisses the picker
 * dialog. The context has to be a FragmentActivity holding one of those fragments, or the cast or
 * last throws.
 */
package com.selriren.android.book_theme_2.adapter

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.selriren.android.R
import com.selriren.android.book_theme_2.dialogs.AddressDialog
import com.selriren.android.book_theme_2.fragments.EventsRegisterFragment
import com.selriren.android.pojo.Userinfo.StatesCities.StatesCitiesData

/**
 * State/city picker rows. A tap hands the entry to onStateCityClick of the AddressDialog or
 * EventsRegisterFragment shown in the activity passed as context, then closes the picker.
 */
class StateCityAddressAdapter(
    private val context: Context,
    private var list: ArrayList<StatesCitiesData>,
    private val searchType: String,
    private val dialog: Dialog
) : RecyclerView.Adapter<StateCityAddressAdapter.StateCityViewHolder>() {

    class StateCityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val stateCityName: TextView = view.findViewById(R.id.stateCityName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StateCityViewHolder {
        return StateCityViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_state_city, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: StateCityViewHolder, position: Int) {
        val item = list[position]
        holder.stateCityName.text = item.name
        // The listener is set again on every bind, so it always captures the item now at this
        // position.
        holder.itemView.setOnClickListener {
            // last takes the final match in the fragment list; for example, an AddressDialog added
            // after an EventsRegisterFragment gets the pick.
            val opener = (context as FragmentActivity).supportFragmentManager.fragments
                .last { it is AddressDialog || it is EventsRegisterFragment }
            if (opener is AddressDialog) {
                opener.onStateCityClick(searchType, item)
            } else {
                (opener as EventsRegisterFragment).onStateCityClick(searchType, item)
            }
            // The picker closes only after the opener has received the item.
            dialog.dismiss()
        }
    }

    /**
     * Takes the caller's list itself (not a copy): the callers refill that list on every keystroke.
     */
    fun filterCountryList(list: ArrayList<StatesCitiesData>) {
        this.list = list
        // Any row may have changed, so every row is bound again.
        notifyDataSetChanged()
    }
}
