/*
 * Signs each outgoing request with AWS Signature Version 4 and passes it on through the OkHttp
 * chain. sign reads the clock once and adds Host and X-Amz-Date. It then builds a canonical
 * request from the method, path, query, headers and body hash, and hashes that into a string to
 * sign under a date/region/service scope. The signing key is a chain of HMACs that starts from the
 * secret and runs through the same scope parts. Region and keys are read from PinpointConfig on
 * every call, so they must be set before the first request goes out.
 */
package com.selderen.dev.androidutils.pinpoint

import java.security.MessageDigest
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

private const val ALGORITHM = "AWS4-HMAC-SHA256"
private const val HMAC_SHA256 = "HmacSHA256"
private val AMZ_DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'", Locale.US)
private val DATE_STAMP_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.US)

/**
 * Signs each request with AWS Signature Version 4, using the keys and region of [PinpointConfig].
 *
 * It adds the Host and X-Amz-Date headers and an Authorization header whose signature covers
 * the method, the path, the query, the body and every header the request carries at this point.
 */
class AwsSigningInterceptor(
    private val clock: () -> ZonedDateTime = { ZonedDateTime.now(ZoneOffset.UTC) }
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(sign(chain.request()))

    /**
     * Returns [request] with the signing headers added.
     */
    fun sign(request: Request): Request {
        // The X-Amz-Date value and the scope's date stamp both come from this one instant, so they
        // cannot fall on different days.
        val now = clock().withZoneSameInstant(ZoneOffset.UTC)
        val amzDate = AMZ_DATE_FORMAT.format(now)
        val dateStamp = DATE_STAMP_FORMAT.format(now)

        val unsigned = request.newBuilder()
            .header("Host", hostHeader(request.url))
            .header("X-Amz-Date", amzDate)
            .build()

        // Header names are lower-cased and sorted; repeated headers join their values with commas.
        val headers = unsigned.headers.names()
            .map { it.lowercase(Locale.US) }
            .distinct()
            .sorted()
            .filter { it != "authorization" }
        // Each header becomes one name:values line, with runs of spaces collapsed. For example,
        // two X-Foo headers "a  b" and "c" give "x-foo:a b,c\n". An Authorization header already
        // on the request is filtered out, so an old signature is never signed.
        val canonicalHeaders = headers.joinToString("") { name ->
            name + ":" + unsigned.headers(name).joinToString(",") { it.trim().replace(Regex(" +"), " ") } + "\n"
        }
        // This is the same sorted list used for the canonical headers, so the header list
        // announced to the server matches exactly what was hashed.
        val signedHeaders = headers.joinToString(";")

        val canonicalRequest = listOf(
            unsigned.method,
            canonicalPath(unsigned.url),
            canonicalQuery(unsigned.url),
            canonicalHeaders,
            signedHeaders,
            sha256Hex(bodyBytes(unsigned))
        ).joinToString("\n")

        val scope = "$dateStamp/${PinpointConfig.region}/${PinpointConfig.SERVICE_NAME}/aws4_request"
        val stringToSign = listOf(ALGORITHM, amzDate, scope, sha256Hex(canonicalRequest.toByteArray())).joinToString("\n")

        // The key is HMAC(HMAC(HMAC(HMAC("AWS4"+secret, date), region), service), "aws4_request").
        // The fold starts from the secret bytes and applies one HMAC per part, in this order.
        val signingKey = listOf(dateStamp, PinpointConfig.region, PinpointConfig.SERVICE_NAME, "aws4_request")
            .fold(("AWS4" + PinpointConfig.accessSecret).toByteArray()) { key, part -> hmac(key, part) }
        val signature = hmac(signingKey, stringToSign).toHex()

        return unsigned.newBuilder()
            .header(
                "Authorization",
                "$ALGORITHM Credential=${PinpointConfig.accessKey}/$scope, SignedHeaders=$signedHeaders, Signature=$signature"
            )
            .build()
    }

    // The port is left out when it is the scheme's default, so an https URL on port 443 gives just
    // the host, while port 8443 gives "host:8443".
    private fun hostHeader(url: HttpUrl): String =
        if (url.port == HttpUrl.defaultPort(url.scheme)) url.host else "${url.host}:${url.port}"

    /**
     * Each path segment encoded again, as Signature Version 4 asks for all services but S3.
     */
    private fun canonicalPath(url: HttpUrl): String =
        url.encodedPathSegments.joinToString("/", prefix = "/") { uriEncode(it) }

    // Names and values are encoded first and then sorted by name, then by value. A parameter
    // without a value is paired with an empty string, so "?b&a=1" gives "a=1&b=".
    private fun canonicalQuery(url: HttpUrl): String =
        (0 until url.querySize)
            .map { uriEncode(url.queryParameterName(it)) to uriEncode(url.queryParameterValue(it).orEmpty()) }
            .sortedWith(compareBy({ it.first }, { it.second }))
            .joinToString("&") { "${it.first}=${it.second}" }

    private fun bodyBytes(request: Request): ByteArray {
        // A request without a body signs the SHA-256 of zero bytes.
        val body = request.body ?: return ByteArray(0)
        val buffer = Buffer()
        body.writeTo(buffer)
        return buffer.readByteArray()
    }

    /**
     * RFC 3986 encoding: only letters, digits and - _ . ~ stay as they are.
     */
    private fun uriEncode(value: String): String {
        val builder = StringBuilder()
        for (byte in value.toByteArray(Charsets.UTF_8)) {
            // Masking turns the signed byte into 0..255, so bytes of multibyte UTF-8 characters
            // print as two hex digits; for example, "é" gives %C3%A9.
            val c = byte.toInt() and 0xff
            if (c in 'A'.code..'Z'.code || c in 'a'.code..'z'.code || c in '0'.code..'9'.code ||
                c == '-'.code || c == '_'.code || c == '.'.code || c == '~'.code
            ) {
                builder.append(c.toChar())
            } else {
                builder.append('%').append(String.format(Locale.US, "%02X", c))
            }
        }
        return builder.toString()
    }

    // A new Mac is made for each call, so no Mac instance is shared between calls.
    private fun hmac(key: ByteArray, data: String): ByteArray =
        Mac.getInstance(HMAC_SHA256).run {
            init(SecretKeySpec(key, HMAC_SHA256))
            doFinal(data.toByteArray(Charsets.UTF_8))
        }

    private fun sha256Hex(data: ByteArray): String = MessageDigest.getInstance("SHA-256").digest(data).toHex()

    // Formatter prints a Byte as unsigned, so -1 becomes "ff". The output is lower-case hex with
    // two digits per byte.
    private fun ByteArray.toHex(): String = joinToString("") { String.format(Locale.US, "%02x", it) }
}
