package com.selriren.android

import android.os.SystemClock
import android.view.View

/** Click listener that ignores a second tap within one second. */
class OnSingleClickListener(private val block: (View) -> Unit) : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < 1000) return
        lastClick = now
        block(v)
    }
}
