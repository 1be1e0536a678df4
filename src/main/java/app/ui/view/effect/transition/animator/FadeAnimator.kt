/*
 * Fades a view in, over 300 ms at constant speed, from a chosen alpha to fully opaque.
 */
package app.ui.view.effect.transition.animator

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class FadeAnimator(@JvmField val startAlpha: Float = 0f) : AnimatorProvider {
    override fun getAnimators(view: View): Array<Animator> {
        // Animates the view's alpha property; startAlpha 0.5 starts half-transparent.
        val animator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f)
        animator.duration = 300
        animator.interpolator = LinearInterpolator()
        return arrayOf(animator)
    }
}
