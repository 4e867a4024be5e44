package com.selderen.dev.androidutils.pinpoint

/**
 * Credentials and target of the Pinpoint client, set by PinpointUtils before the first request.
 * AwsSigningInterceptor signs every request with them.
 */
object PinpointConfig {
    var appId: String = ""
    var accessKey: String = ""
    var accessSecret: String = ""

    /** AWS region of the endpoint PinpointUtils talks to. */
    var region: String = "us-east-1"

    /** The name Pinpoint requests are signed for. */
    const val SERVICE_NAME = "mobiletargeting"
}
