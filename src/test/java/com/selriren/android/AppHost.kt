package com.selriren.android

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test

/** The app's host on this machine: `mvn -B test -Dtest=AppHost [-Duser=2]` starts it and prints the screen. */
class AppHost : AppTestBase() {
    @Test
    fun start() {
        val home = launch(System.getProperty("user") ?: "1")
        println("Stub server: ${server.baseUrl()}\nScreen of ${home.javaClass.simpleName}:")
        show(home.window.decorView)
    }

    private fun show(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  [${view.javaClass.simpleName}] ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
