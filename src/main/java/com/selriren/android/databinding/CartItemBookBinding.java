/*
 * Holds typed references to one cart row's views in cart_item_book, looked up once by id when the
 * binding is built. The add and subtract controls are TextViews, and the image and delete icon are
 * ImageViews. inflate attaches to the parent only when asked; this class has no getRoot of its
 * own.
 */
package com.selriren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.selriren.android.R;

/** Binding for layout/cart_item_book.xml, in the form the data-binding build step generates. */
public final class CartItemBookBinding extends ViewDataBinding {
    /**
     * Any id not found in the row leaves its field null.
     */
    public final TextView cartTitle, cartCountText, cartPrice, userRated, cartOffPrice, cartSubTitle, addButton, subtractButton;
    public final ImageView cartImage, deleteId;

    private CartItemBookBinding(View r) {
        super(r);
        cartTitle = r.findViewById(R.id.cartTitle);
        cartCountText = r.findViewById(R.id.cartCountText);
        cartPrice = r.findViewById(R.id.cartPrice);
        userRated = r.findViewById(R.id.userRated);
        cartOffPrice = r.findViewById(R.id.cartOffPrice);
        cartSubTitle = r.findViewById(R.id.cartSubTitle);
        addButton = r.findViewById(R.id.addButton);
        subtractButton = r.findViewById(R.id.subtractButton);
        cartImage = r.findViewById(R.id.cartImage);
        deleteId = r.findViewById(R.id.deleteId);
    }

    public static CartItemBookBinding inflate(LayoutInflater i) { return inflate(i, null, false); }

    public static CartItemBookBinding inflate(LayoutInflater i, ViewGroup p, boolean attach) {
        // The parent is passed for layout params only; attaching is done separately.
        View v = i.inflate(R.layout.cart_item_book, p, false);
        // attach true with a null parent throws NullPointerException.
        if (attach) p.addView(v);
        return bind(v);
    }

    /**
     * A new binding, with fresh lookups, is made on every call.
     */
    public static CartItemBookBinding bind(View v) { return new CartItemBookBinding(v); }
}
