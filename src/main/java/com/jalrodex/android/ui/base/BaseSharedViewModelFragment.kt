/*
 * Gives a fragment a view model scoped to its host activity, so fragments in the same activity
 * share one instance. The model's base and platform events are passed to the host when it is a
 * BaseViewModelActivity; otherwise they are dropped.
 */
package com.jalrodex.android.ui.base

import android.os.Bundle
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.utils.observe
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

abstract class BaseSharedViewModelFragment<VM : BaseViewModel>(clazz: KClass<VM>) :
    BaseFragment() {

    protected val viewModel: VM by sharedViewModel(clazz = clazz)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Subscribes after the activity exists, because the callbacks call requireActivity.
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
