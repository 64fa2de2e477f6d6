/*
 * Shows one image per page from a list of banner rows, loading each row's image through Glide. The
 * adapter keeps the list by reference, so a change to the list needs a notify call on this adapter
 * before the pages update.
 */
package com.selriren.android.Theme.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.selriren.android.R
import com.selriren.android.table.BannerListTable
import com.bumptech.glide.Glide

/**
 * One banner image per ViewPager2 page.
 */
class BannerAdapter(
    private val context: Context,
    private val list: ArrayList<BannerListTable>
) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bannerImage: ImageView = view.findViewById(R.id.bannerImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        // attachToRoot must be false because RecyclerView adds the view to its parent itself.
        return BannerViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // When a holder is recycled, its ImageView gets the new load, which replaces Glide's
        // earlier request on that view.
        Glide.with(context).load(list[position].image).into(holder.bannerImage)
    }
}
