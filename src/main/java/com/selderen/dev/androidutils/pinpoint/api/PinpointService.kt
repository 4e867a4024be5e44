package com.selderen.dev.androidutils.pinpoint.api

/**
 * Retrofit interface of the Pinpoint REST endpoint that PinpointUtils builds. No call of the app
 * reaches Pinpoint yet, so it declares no endpoints.
 */
interface PinpointService
