/*
 * Opens StarPickActivity from the horoscope fragment; its result returns to that fragment under
 * request code 999.
 */
package app.astro

import android.content.Intent

class OpenStarPickAction(private val fragment: HoroscopeFragment) : () -> Unit {
    override fun invoke() {
        fragment.startActivityForResult(
            Intent(fragment.requireContext(), StarPickActivity::class.java),
            999
        )
    }
}
