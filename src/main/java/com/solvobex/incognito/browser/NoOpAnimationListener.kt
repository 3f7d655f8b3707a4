/*
 * Animation listener whose start, end and repeat callbacks all do nothing.
 */
package com.solvobex.incognito.browser

import android.view.animation.Animation

class NoOpAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
