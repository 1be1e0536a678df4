// Stand-in for the date picker library com.picker.view, which no registry serves: the callback
// that receives the picked date.
package com.picker.view.listener

import android.view.View
import java.util.Date

interface DateSelectListener {
    fun onDateSelected(date: Date?, view: View?)
}
