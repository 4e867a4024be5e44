/*
 * Base for the app's fragments. Once the view exists, it sets the loader animation to match the
 * stored theme and then calls the subclass's initViews. Snackbar and web-link requests are passed
 * to the host activity, which must be a BaseActivity. getNavFragmentHandle looks inside a child
 * NavHostFragment for the first fragment that is a FragmentHandler.
 */
package com.jalrodex.android.ui.base

import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.airbnb.lottie.LottieAnimationView
import com.jalrodex.android.R
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.ui.base.model.SnackbarUIModel
import org.koin.android.ext.android.inject

abstract class BaseFragment : Fragment() {

    protected val datastore: Datastore by inject()

    /**
     * Lazy because resources needs an attached context; the value is read on first use, not when
     * the fragment is built.
     */
    val bottomDecorationPadding: Int by lazy {
        resources.getDimensionPixelOffset(R.dimen.list_margin_bottom)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loader animation is set before initViews, so subclasses find it already configured.
        initLottieLoaderView()
        initViews()
    }

    abstract fun initViews()

    protected open fun getLottieLoaderView(isLight: Boolean): Int {
        return if (isLight) {
            R.raw.placeholder_collection
        } else {
            R.raw.placeholder_collection_dark
        }
    }

    /**
     * Unchecked cast: it throws if the fragment is detached or the host is not a BaseActivity.
     */
    protected fun requireBaseActivity(): BaseActivity = activity as BaseActivity

    fun displaySnackbar(snackbarUIModel: SnackbarUIModel) =
        requireBaseActivity().displaySnackbar(snackbarUIModel)

    fun launchWebIntent(url: String) = requireBaseActivity().launchWebIntent(url)

    /**
     * Only the first child fragment is checked. It returns null if that child is not a
     * NavHostFragment or none of its fragments is a FragmentHandler.
     */
    fun getNavFragmentHandle(): FragmentHandler? {
        childFragmentManager.fragments.let {
            if (it.isNotEmpty() && it[0] is NavHostFragment) {
                it[0].childFragmentManager.fragments.forEach { fragment ->
                    if (fragment is FragmentHandler) {
                        return fragment
                    }
                }
                return null
            }
        }
        return null
    }

    private fun initLottieLoaderView() {
        // The lookup result is nullable, so layouts without the loader view are skipped.
        requireView().findViewById<LottieAnimationView>(R.id.loader_lottie_animation_view)?.apply {
            setAnimation(
                when (datastore.theme) {
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> {
                        // Light only when the night bits equal UI_MODE_NIGHT_NO; an undefined
                        // night mode counts as dark.
                        getLottieLoaderView(this@BaseFragment.resources.configuration.uiMode and UI_MODE_NIGHT_MASK == UI_MODE_NIGHT_NO)
                    }
                    AppCompatDelegate.MODE_NIGHT_NO -> {
                        getLottieLoaderView(true)
                    }
                    else -> {
                        getLottieLoaderView(false)
                    }
                }
            )
        }
    }
}
