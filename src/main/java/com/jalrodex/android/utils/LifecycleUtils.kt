package com.jalrodex.android.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Bind a LiveData instance to a Fragments lifecycle. */
fun <T, L : LiveData<T>>
        Fragment.observe(liveData: L, body: (T) -> Unit) {
    // Observers stop when the fragment's view is destroyed, not the fragment itself.
    liveData.observe(viewLifecycleOwner, Observer(body))
}

/** Bind a LiveData instance to an Activities lifecycle. */
fun <T, L : LiveData<T>>
        AppCompatActivity.observe(liveData: L, body: (T) -> Unit) {
    liveData.observe(this, Observer(body))
}

/** Bind a LiveData instance to the lifecycle of any owner. */
fun <T, L : LiveData<T>>
        observe(owner: LifecycleOwner, liveData: L, body: (T) -> Unit) {
    liveData.observe(owner, Observer(body))
}
