/*
 * Gives a fragment its own view model, scoped to the fragment and not shared with its siblings.
 * The model's base and platform events are passed to the host activity when it is a
 * BaseViewModelActivity; otherwise they are ignored. Subclasses also get a lazily built
 * PlatformHelper.
 */
package com.jalrodex.android.ui.base

import android.os.Bundle
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.utils.observe
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseViewModelFragment<VM : BaseViewModel>(clazz: KClass<VM>) : BaseFragment() {

    val viewModel by viewModel(clazz = clazz)

    protected val messagingHelper: PlatformHelper by lazy {
        PlatformHelper()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Subscriptions start once the activity exists, because the callbacks call
        // requireActivity.
        initSubscriptions()
    }

    open fun initSubscriptions() {
        observe(viewModel.baseEvents) { event ->
            (requireActivity() as? BaseViewModelActivity<*>)?.handleBaseEvents(event)
        }
        observe(viewModel.platformEvents) { event ->
            (requireActivity() as? BaseViewModelActivity<*>)?.handlePlatformEvents(event)
        }
    }
}
