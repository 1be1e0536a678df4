// Stand-in for anko's Fragment.startActivity<T>(vararg extras) (anko is not served by any registry).
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.createIntent

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(createIntent(requireContext(), T::class.java, params))
