/*
 * Turns off change animations, so a rebound tab card updates in place without a crossfade.
 */
package app.animation

import androidx.recyclerview.widget.DefaultItemAnimator

/** Animates the cards of the tabs sheet; a card keeps its view holder when its tab changes. */
class TabItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
