/*
 * Inflates each layout file under the application theme, reading the file names from
 * src/main/res/layout relative to the working directory. For each name it derives a binding class
 * name; for example, item_event becomes ItemEventBinding. It then inflates through DataBindingUtil
 * or the class's static inflate. Layouts without such a class are inflated directly.
 */
package com.selriren.android

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import org.junit.Assert.*
import org.junit.Test

class LayoutsTest : AppTestBase() {
    // Every layout inflates under the manifest's theme; a binding class, where there is one, finds each of its views.
    @Test
    fun layoutsInflateThroughTheirBindings() {
        val app = getApplicationContext<Application>()
        val inf = LayoutInflater.from(ContextThemeWrapper(app, app.applicationInfo.theme))
        val parent = FrameLayout(inf.context)
        var bound = 0
        for (n in java.io.File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }) {
            val id = app.resources.getIdentifier(n, "layout", app.packageName)
            val cls = try {
                Class.forName("com.selriren.android.databinding." + n.split("_").joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding")
            } catch (e: ClassNotFoundException) {
                assertNotNull(n, inf.inflate(id, parent, false)); continue
            }
            // ViewDataBinding subclasses go through DataBindingUtil, and other bindings get their
            // static inflate(LayoutInflater, ViewGroup, boolean) called by reflection.
            val b: Any = if (ViewDataBinding::class.java.isAssignableFrom(cls)) DataBindingUtil.inflate<ViewDataBinding>(inf, id, parent, false)
                else cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java).invoke(null, inf, parent, false)
            assertTrue(cls.isInstance(b))
            assertTrue(cls.getMethod("getRoot").invoke(b) is View)
            // Every public field of the binding must be non-null.
            for (v in cls.fields) assertNotNull(n + "." + v.name, v.get(b))
            bound++
        }
        // Exactly nine layouts must have a binding class, so adding or removing one changes this
        // count.
        assertEquals(9, bound)
    }
}
