/*
 * LiveData reporting whether a network is available. It posts the current active-network state
 * each time it becomes active, then follows cellular and Wi-Fi callbacks until it becomes
 * inactive.
 */
package com.jalrodex.android.ui.base

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData

class NetworkLiveData(private val connectivityManager: ConnectivityManager) : LiveData<Boolean>() {
    private var callback: ConnectivityManager.NetworkCallback? = null

    override fun onActive() {
        super.onActive()
        checkNetwork()
    }

    override fun onInactive() {
        super.onInactive()
        stopListening()
    }

    /**
     * Unregisters first, so repeated calls never stack callbacks. It posts the immediate state
     * before listening for changes.
     */
    fun checkNetwork() {
        stopListening()
        postValue(connectivityManager.activeNetwork != null)
        startListening()
    }

    private fun startListening() {
        val newCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // postValue is used because it may be called from any thread, including the
                // callback thread.
                postValue(true)
            }

            override fun onUnavailable() {
                super.onUnavailable()
                postValue(false)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                postValue(false)
            }
        }
        // Adding two transport types matches networks that have either cellular or Wi-Fi.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        connectivityManager.registerNetworkCallback(request, newCallback)
        callback = newCallback
    }

    /**
     * Safe to call with nothing registered. Clearing the field avoids unregistering the same
     * callback twice, which the framework rejects.
     */
    private fun stopListening() {
        callback?.let { connectivityManager.unregisterNetworkCallback(it) }
        callback = null
    }
}
