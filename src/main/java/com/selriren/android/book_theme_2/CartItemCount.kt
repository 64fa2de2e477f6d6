/*
 * Callback through which a cart row's Cartdata is handed back to its screen.
 */
package com.selriren.android.book_theme_2

import com.selriren.android.book_theme_2.models.Cartdata

interface CartItemCount {
    fun clickItemCount(cartdata: Cartdata)
}
