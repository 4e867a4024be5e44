package com.selderen.dev.androidutils.pinpoint.api

/**
 * Entry point handed out by PinpointUtils, wrapping the Retrofit [service].
 */
class PinpointApi(private val service: PinpointService)
