package com.jalrodex.android.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.jalrodex.android.ui.base.BaseFragment

/** Navigate to previous fragment */
fun Fragment.navigateBack(): Boolean {
    return findNavController().navigateUp()
}

/** Get a LiveData object for the given key if it exists. */
@Suppress("UNCHECKED_CAST")
fun <T> Fragment.getNavigationResult(key: String): MutableLiveData<T> {
    // A later fragment writes here through setNavigationResult on its previous entry, so the
    // result arrives on this entry.
    val liveData = findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<T>(key)

    return liveData
            ?: throw NullPointerException("No LiveData instance in NavController " +
            "${this::class.simpleName} with key $key")
}

/** Send data object to previous view. */
fun <T> Fragment.setNavigationResult(key: String, value: T) {
    // Throws on the start destination, where there is no previous entry.
    findNavController().previousBackStackEntry
            ?.savedStateHandle
            ?.set(key, value)
            ?: throw NullPointerException("NavController ${this::class.simpleName}" +
            " not found when setting LiveData with Key $key")
}

/** Remove a key from LiveData of previous view */
fun Fragment.removeNavigationResult(key: String) {
    // Unlike setting, this does nothing when there is no previous entry.
    findNavController().previousBackStackEntry
            ?.savedStateHandle
            ?.let { it.remove<Any>(key) }
}

/** Find child fragment navigation controller */
fun BaseFragment.findFragmentNavController(resId: Int): NavController {
    // Throws when no fragment is attached at resId.
    return childFragmentManager.findFragmentById(resId)?.findNavController()
            ?: throw NullPointerException("Unable to retrieve NavController " +
            "from ${this.javaClass.simpleName}")
}
