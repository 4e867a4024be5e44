/*
 * The behavior hides or reveals a CoordinatorLayout child by translating it vertically as a
 * sibling scrolls. Each layout records the child's measured height plus its bottom margin. The
 * first layout with no recorded state pushes the child down by that distance. After that, vertical
 * nested scroll events animate it down or up. currentState stops a repeated animation toward the
 * same side, and currentAnimator lets a new transition cancel one that is still running. Callers
 * can snap the child with the immediate methods, add extra hidden offset, or call reset so the
 * next layout hides it again.
 */
package com.jalrodex.android.ui.base.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.animation.AnimationUtils

/**
 * Slides the child in or out of view in response to vertical nested scrolling.
 */

class ShowViewOnScrollBehavior<V : View> : CoordinatorLayout.Behavior<V> {

    /**
     * Distance used to hide the child. It stays 0 until the first onLayoutChild, and while it is
     * 0, slideDownImmediate does nothing.
     */
    private var height = 0
    /**
     * Null means no side has been chosen yet. onLayoutChild hides the child whenever it finds
     * null, and every slide method accepts null as a reason to act.
     */
    private var currentState: Int? = null
    private var currentAnimator: ViewPropertyAnimator? = null
    /**
     * Extra pixels added to the hidden translation. For example, a height of 136 with an offset of
     * 40 gives a translationY of 176.
     */
    private var additionalHiddenOffsetY = 0

    constructor() {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    /**
     * Clears the recorded side, so the next onLayoutChild snaps the child hidden without
     * animating.
     */
    fun reset() {
        currentState = null
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Compares for exact equality, so only a purely vertical scroll is tracked.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        // The 8 px threshold ignores small jitters. A negative dy while the target can still
        // scroll down hides the child. A positive dy while it can still scroll up shows it. For
        // example, dyConsumed of -12 with more content below calls slideDown.
        if (target.canScrollVertically(1) && (dyConsumed < -8 || dyUnconsumed < -8)) {
            slideDown(child)
        } else if (target.canScrollVertically(-1) && (dyConsumed > 8 || dyUnconsumed > 8)) {
            slideUp(child)
        }
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        val lp = child.layoutParams as ViewGroup.MarginLayoutParams
        // Including the bottom margin makes the translation move the child past its margin as
        // well. For example, a measured height of 120 plus a 16 margin gives 136.
        height = child.measuredHeight + lp.bottomMargin
        // Hides only while no side is recorded. height was just assigned, so the nonzero guard in
        // slideDownImmediate passes unless the child measured to zero.
        if (currentState == null) {
            slideDownImmediate(child)
        }
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    fun setAdditionalHiddenOffsetY(child: V, offset: Int) {
        additionalHiddenOffsetY = offset
        // A shown child stays at 0. A hidden child jumps straight to the new offset.
        if (currentState == STATE_HIDDEN) {
            child.translationY = (height + additionalHiddenOffsetY).toFloat()
        }
    }

    fun slideUpImmediate(child: V) {
        // Does nothing if already shown. Otherwise it cancels any running animation first, so that
        // animation cannot keep moving the child after translationY is set to 0.
        if (currentState == null || currentState != STATE_SHOWN) {
            clearAnimation(child)
            currentState = STATE_SHOWN
            child.translationY = 0f
        }
    }

    /**
     * Sets the hidden translation directly, cancelling any running animation first.
     */
    fun slideDownImmediate(child: V) {
        // Only possible once the child has been measured
        if ((currentState == null || currentState != STATE_HIDDEN) &&
            height != 0
        ) {
            clearAnimation(child)
            currentState = STATE_HIDDEN
            child.translationY = (height + additionalHiddenOffsetY).toFloat()
        }
    }

    private fun slideUp(child: V) {
        if (currentState == null || currentState != STATE_SHOWN) {
            clearAnimation(child)
            currentState = STATE_SHOWN
            val interpolator = AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR
            // The show slide goes to translation 0 over 225 ms.
            animateChildTo(child, 0, SHOW_IN_DURATION, interpolator)
        }
    }

    private fun slideDown(child: V) {
        if (currentState == null || currentState != STATE_HIDDEN) {
            clearAnimation(child)
            currentState = STATE_HIDDEN
            // The hide slide uses the same height plus extra offset as the immediate path, over
            // 175 ms.
            val targetY = height + additionalHiddenOffsetY
            val interpolator = AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR
            animateChildTo(child, targetY, HIDE_OUT_DURATION, interpolator)
        }
    }

    private fun animateChildTo(child: V, targetY: Int, duration: Long, interpolator: TimeInterpolator) {
        // The animator is kept so clearAnimation can cancel it. The listener drops the reference
        // once the animation ends.
        currentAnimator = child.animate()
            .translationY(targetY.toFloat())
            .setInterpolator(interpolator)
            .setDuration(duration)
            .setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animator: Animator) {
                        currentAnimator = null
                    }
                }
            )
    }

    /**
     * Acts only while an animator is held.
     */
    private fun clearAnimation(child: V) {
        if (currentAnimator != null) {
            currentAnimator!!.cancel()
            child.clearAnimation()
            currentAnimator = null
        }
    }

    companion object {
        /**
         * Side codes that are only ever compared for equality.
         */
        private const val STATE_SHOWN = 2
        private const val STATE_HIDDEN = 1
        private const val HIDE_OUT_DURATION: Long = 175
        private const val SHOW_IN_DURATION: Long = 225
    }
}
