/*
 * Property delegate that redraws the flash icon whenever the observed Int is assigned: 1 shows one
 * drawable, and every other value shows the other.
 */
package com.app.ui.camera

import com.galretec.smnfsmg.cameanmee.ComicCameraActivity
import android.widget.ImageView
import com.zs.scan.pointfun.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class FlashModeObserver(initialValue: Int, private val activity: ComicCameraActivity) :
    ObservableProperty<Int>(initialValue) {
    /**
     * Runs after every assignment, even one with an unchanged value; only newValue is used.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        activity.findViewById<ImageView>(R.id.jqwvim).setImageResource(if (newValue == 1) 2131492927 else 2131493025)
    }
}
