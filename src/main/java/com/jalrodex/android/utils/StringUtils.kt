/*
 * Null-tolerant String helpers that check character classes and Android Patterns formats, build
 * initials, split ids and turn empty values into null or an empty UI model. Each check returns
 * false for null, and each regex helper compiles its Pattern again on every call.
 */
package com.jalrodex.android.utils

import android.util.Patterns
import com.jalrodex.android.ui.base.model.TextUIModel
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Any character outside ASCII letters, digits and space counts, so "a_b", a tab or "é" gives true.
 */
fun String?.hasSpecialChars(): Boolean {
    return this?.run {
        Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE).matcher(this).find()
    } ?: false
}

fun String?.hasUpperCase(): Boolean {
    return this?.run {
        // find() tries the lookahead at every position, so one ASCII capital anywhere gives true,
        // but non-ASCII capitals do not count.
        Pattern.compile("(?=.*[A-Z])").matcher(this).find()
    } ?: false
}

fun String?.hasLowerCase(): Boolean {
    return this?.run {
        Pattern.compile("(?=.*[a-z])").matcher(this).find()
    } ?: false
}

fun String?.hasDigit(): Boolean {
    return this?.run {
        Pattern.compile("(?=.*\\d)").matcher(this).find()
    } ?: false
}

fun String?.isValidEmail(): Boolean {
    return this != null &&
            this.isNotBlank() &&
            Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun String?.isValidWebUrl(): Boolean {
    return this != null &&
            this.isNotBlank() &&
            Patterns.WEB_URL.matcher(this).matches()
}

fun String?.isValidPhone(): Boolean {
    return this != null &&
            this.isNotBlank() &&
            Patterns.PHONE.matcher(this).matches()
}

fun String?.toUIModel(): TextUIModel {
    return when {
        this == null || this.isEmpty() -> TextUIModel.Empty
        else -> TextUIModel.Text(this)
    }
}

/**
 * Only the first two whitespace-separated words count, so "ann marie lee" gives "AM". Leading
 * whitespace leaves an empty first word, so "  jane doe" gives just "J".
 */
fun String?.initials(): String = when {
    this != null -> {
        buildString {
            val words = split("[\\s]+".toRegex())
            if (words.size > 1) {
                if (words[0].isNotEmpty()) append(words[0].substring(0, 1).uppercase(Locale.getDefault()))
                if (words[1].isNotEmpty()) append(words[1].substring(0, 1).uppercase(Locale.getDefault()))
            } else if (words.size == 1 && words[0].isNotEmpty()) {
                append(words[0].substring(0, 1).uppercase(Locale.getDefault()))
            }
        }
    }
    else -> ""
}

/**
 * Each run of characters between '*' and '/' becomes an id, and empty runs are skipped, so
 * "a//b*c" gives [a, b, c].
 */
fun String.parseIds(): List<String> {
    val matcher: Matcher = Pattern.compile("([^*/]+)").matcher(this)
    val list = mutableListOf<String>()
    while (matcher.find()) {
        list.add(matcher.group())
    }
    return list
}

fun joinOrNull(separator: CharSequence, vararg items: String?) = items.toList().filterNotNull().let {
    if (it.isEmpty()) null
    else it.joinToString(separator)
}

fun String?.nonEmptyOrNull() =
    when (this) {
        null -> null
        "" -> null
        else -> this
    }
