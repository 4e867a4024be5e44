package com.selderen.dev.androidutils.ext

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import androidx.annotation.AnimRes

/**
 * Plays the view animation [animationId] on this view with [interpolator] over [duration] ms, and
 * calls [onEnd] once it has finished.
 */
fun View.animate(
    @AnimRes animationId: Int,
    interpolator: Interpolator,
    duration: Long,
    onEnd: (() -> Unit)? = null
) {
    val animation = AnimationUtils.loadAnimation(context, animationId).apply {
        this.interpolator = interpolator
        this.duration = duration
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) = Unit

            override fun onAnimationEnd(animation: Animation?) {
                onEnd?.invoke()
            }

            override fun onAnimationRepeat(animation: Animation?) = Unit
        })
    }
    startAnimation(animation)
}
