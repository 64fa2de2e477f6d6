/*
 * Makes one RecyclerView row from single_item_tab_normal_books for each MasteAllCatTable entry.
 * Binding writes nothing into the row. The only work is sizing: with fewer than four entries, each
 * row's width is set so the entries fill the parent.
 */
package com.selriren.android.book_theme_2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.selriren.android.R
import com.selriren.android.table.MasteAllCatTable

class TileItemsAdapterSubCat(context: Context, cards: ArrayList<MasteAllCatTable>) :
    RecyclerView.Adapter<TileItemsAdapterSubCat.MyViewHolder>() {

    /**
     * Read-only List view of the ArrayList given to the constructor.
     */
    var cards: List<MasteAllCatTable> = cards
    var context: Context = context


    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var text_rl: RelativeLayout = itemView.findViewById(R.id.text_rl)
        var main_rl: RelativeLayout = itemView.findViewById(R.id.main_rl)


    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.single_item_tab_normal_books,
            parent, false
        )
        // With fewer than four items, share the parent's width evenly between them
        if (cards.size < 4) {
            // Example: a parent 900 pixels wide with 3 entries gives rows 300 pixels wide; with 4
            // or more entries the layout's own width is kept.
            view.layoutParams = ViewGroup.LayoutParams(parent.width / cards.size, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return MyViewHolder(view)

    }

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {
        val item = cards[position]
    }


}
