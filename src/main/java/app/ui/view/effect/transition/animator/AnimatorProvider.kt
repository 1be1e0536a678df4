/*
 * Contract for building the animators that play a transition on a view.
 */
package app.ui.view.effect.transition.animator

import android.animation.Animator
import android.view.View

interface AnimatorProvider {
    fun getAnimators(view: View): Array<Animator>
}
