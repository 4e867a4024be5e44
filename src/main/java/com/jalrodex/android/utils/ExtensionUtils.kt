/*
 * Kotlin extension helpers for Android code and collections: null-guarded calls on two values,
 * typed reads from Intent extras, Fragment arguments and Bundles, building an Intent from
 * key/value pairs, and small list and parsing utilities. The three typed readers pick a Bundle
 * getter from the reified type argument, trying exact primitive and String matches first, then
 * Enum, Bundle, Parcelable and Serializable in that order. Intent.of goes the other way, choosing
 * a putExtra overload from each value's runtime type. The functions share no state.
 */
package com.jalrodex.android.utils

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable
import kotlin.reflect.full.isSubclassOf

/**
 * Runs code only when both arguments are non-null, passing them as a Pair, and returns its result;
 * otherwise returns null without calling code.
 */
inline fun <A : Any, B : Any, R> getIfNotNull(a: A?, b: B?, code: (Pair<A, B>) -> R?): R? =
    if (null == a || null == b) null else {
        code(Pair(a, b))
    }

/**
 * Same guard as getIfNotNull, but code receives the two values separately and its result is
 * discarded.
 */
inline fun <A : Any, B : Any, R> ifNotNull(a: A?, b: B?, code: (A, B) -> R?) {
    if (null != a && null != b) {
        code(a, b)
    }
}

// Tests the predicate against the second, fourth, sixth... element.
inline fun <T> Iterable<T>.everySecond(predicate: (T) -> Boolean): Boolean {
    // An empty iterable returns true, since the loop never runs.
    val iterator = iterator()
    while (iterator.hasNext()) {
        // Skips the first, third, fifth... element without testing it.
        iterator.next()
        // With an odd count the last element is skipped and never tested, so [a, b, c] only tests
        // b.
        if (iterator.hasNext()) {
            if (!predicate(iterator.next())) return false
        }
    }
    return true
}

inline fun <reified T : Any> Intent.requireExtra(name: String): T {
    val extras = this.extras
    // The hasExtra check matters for primitive getters, which would otherwise return a default
    // such as 0 or false for a missing key.
    return if (extras != null && this.hasExtra(name)) {
        when (T::class) {
            Int::class ->
                extras.getInt(name)

            String::class ->
                extras.getString(name)

            CharSequence::class ->
                extras.getCharSequence(name)

            Float::class ->
                extras.getFloat(name)

            Short::class ->
                extras.getShort(name)

            Byte::class ->
                extras.getByte(name)

            Char::class ->
                extras.getChar(name)

            Boolean::class ->
                extras.getBoolean(name)

            Double::class ->
                extras.getDouble(name)

            Long::class ->
                extras.getLong(name)

            else -> {
                when {
                    // Enum is tested before Serializable because every Kotlin enum is also
                    // Serializable; it is read with the untyped get.
                    T::class.isSubclassOf(Enum::class) ->
                        extras.get(name)

                    // Bundle is tested before Parcelable because Bundle is itself Parcelable.
                    T::class == Bundle::class ->
                        extras.getBundle(name)

                    T::class.isSubclassOf(Parcelable::class) ->
                        extras.getParcelable<Parcelable>(name)

                    T::class.isSubclassOf(Serializable::class) ->
                        extras.getSerializable(name)

                    T::class.isSubclassOf(ArrayList::class) -> {
                        when (T::class.objectInstance) {
                            is String ->
                                extras.getStringArrayList(name)
                            is Int ->
                                extras.getIntegerArrayList(name)
                            else ->
                                throw IllegalArgumentException("Please implement extractor for type ${T::class}")
                        }
                    }

                    else ->
                        throw IllegalArgumentException("Please implement extractor for type ${T::class}")
                }
            }
        } as T?
    } else {
        // A missing extras Bundle or key gives null here, and so does a stored null value; either
        // way the elvis below throws NullPointerException naming the key.
        null
    } ?: throw NullPointerException("$name missing from Intent")
}

inline fun <reified T : Any> Fragment.requireArgument(key: String): T {
    // requireArguments throws IllegalStateException when the Fragment has no arguments Bundle,
    // before any key is checked.
    val args = requireArguments()
    // Same type dispatch and ordering as Intent.requireExtra, but the key must be present in the
    // arguments Bundle.
    return if (args.containsKey(key)) {
        when {
            T::class == Int::class ->
                args.getInt(key)
            T::class == String::class ->
                args.getString(key)
            T::class == CharSequence::class ->
                args.getCharSequence(key)
            T::class == Float::class ->
                args.getFloat(key)
            T::class == Short::class ->
                args.getShort(key)
            T::class == Byte::class ->
                args.getByte(key)
            T::class == Char::class ->
                args.getChar(key)
            T::class == Boolean::class ->
                args.getBoolean(key)
            T::class == Double::class ->
                args.getDouble(key)
            T::class == Long::class ->
                args.getLong(key)
            T::class.isSubclassOf(Enum::class) ->
                args.get(key)
            T::class == Bundle::class ->
                args.getBundle(key)
            T::class.isSubclassOf(Parcelable::class) ->
                args.getParcelable<Parcelable>(key)
            T::class.isSubclassOf(Serializable::class) ->
                args.getSerializable(key)
            T::class.isSubclassOf(ArrayList::class) ->
                when (T::class.objectInstance) {
                    is String ->
                        args.getStringArrayList(key)
                    is Int ->
                        args.getIntegerArrayList(key)
                    else ->
                        throw IllegalArgumentException("Please implement extractor for type ${T::class}")
                }
            else ->
                throw IllegalArgumentException("Please implement extractor for type ${T::class}")
        } as T?
    } else {
        null
    } ?: throw NullPointerException("$key missing from Fragment arguments")
}

/**
 * Unlike requireExtra and requireArgument there is no presence check: a missing key gives the
 * getter's default (0, false, and so on) for primitives, while object types return null and fail
 * the non-null cast below.
 */
inline fun <reified T : Any> Bundle.extract(key: String): T {
    return when {
        T::class == Int::class ->
            getInt(key)
        T::class == String::class ->
            getString(key)
        T::class == CharSequence::class ->
            getCharSequence(key)
        T::class == Float::class ->
            getFloat(key)
        T::class == Short::class ->
            getShort(key)
        T::class == Byte::class ->
            getByte(key)
        T::class == Char::class ->
            getChar(key)
        T::class == Boolean::class ->
            getBoolean(key)
        T::class == Double::class ->
            getDouble(key)
        T::class == Long::class ->
            getLong(key)
        T::class.isSubclassOf(Enum::class) ->
            get(key)
        T::class == Bundle::class ->
            getBundle(key)
        T::class.isSubclassOf(Parcelable::class) ->
            getParcelable<Parcelable>(key)
        T::class.isSubclassOf(Serializable::class) ->
            getSerializable(key)
        T::class.isSubclassOf(ArrayList::class) ->
            when (T::class.objectInstance) {
                is String ->
                    getStringArrayList(key)
                is Int ->
                    getIntegerArrayList(key)
                else ->
                    throw IllegalArgumentException("Please implement extractor for type ${T::class}")
            }
        else ->
            throw IllegalArgumentException("Please implement extractor for type ${T::class}")
    } as T
}

/**
 * Converts NumberFormatException into IllegalArgumentException carrying the lazily built message,
 * so "12" gives 12 while "1.5" or "" throws.
 */
inline fun String.requireInt(lazyMessage: () -> Any): Int {
    try {
        return this.toInt()
    } catch (e: NumberFormatException) {
        throw IllegalArgumentException(lazyMessage().toString())
    }
}

/**
 * Adds every pair to this Intent and returns the same Intent for chaining; an unsupported value
 * type throws, leaving pairs before it already added.
 */
fun Intent.of(vararg pairs: Pair<String, Any>): Intent {
    pairs.forEach { (key, value) ->
        when (value) {
            is Boolean -> putExtra(key, value)
            is Byte -> putExtra(key, value)
            is Char -> putExtra(key, value)
            is Double -> putExtra(key, value)
            is Float -> putExtra(key, value)
            is Int -> putExtra(key, value)
            is Long -> putExtra(key, value)
            is Short -> putExtra(key, value)
            is Bundle -> putExtra(key, value)
            is CharSequence -> putExtra(key, value)
            is Parcelable -> putExtra(key, value)
            is BooleanArray -> putExtra(key, value)
            is ByteArray -> putExtra(key, value)
            is CharArray -> putExtra(key, value)
            is DoubleArray -> putExtra(key, value)
            is FloatArray -> putExtra(key, value)
            is IntArray -> putExtra(key, value)
            is LongArray -> putExtra(key, value)
            is ShortArray -> putExtra(key, value)
            is Array<*> -> {
                // Every Array has a component type, so the non-null assertion holds for any value
                // that reached this branch.
                val componentType = value::class.java.componentType!!
                @Suppress("UNCHECKED_CAST") // Checked by reflection.
                when {
                    // String is tested before CharSequence so a String array uses the String-array
                    // overload rather than the CharSequence one.
                    Parcelable::class.java.isAssignableFrom(componentType) -> {
                        // The cast narrows value so that the Parcelable-array putExtra overload is
                        // chosen.
                        value as Array<Parcelable>
                        putExtra(key, value)
                    }
                    String::class.java.isAssignableFrom(componentType) -> {
                        value as Array<String>
                        putExtra(key, value)
                    }
                    CharSequence::class.java.isAssignableFrom(componentType) -> {
                        value as Array<CharSequence>
                        putExtra(key, value)
                    }
                    // Other arrays whose element type is Serializable are stored whole as a single
                    // Serializable extra.
                    Serializable::class.java.isAssignableFrom(componentType) -> {
                        putExtra(key, value as Serializable)
                    }
                    else -> {
                        // Arrays whose element type matches none of the checks above are rejected
                        // with their element type name.
                        val valueType = componentType.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value array type $valueType for key \"$key\"",
                        )
                    }
                }
            }
            is Serializable -> putExtra(key, value)
            else -> {
                // Array<*> is matched before this Serializable branch because Java arrays are
                // Serializable too; values that match nothing are rejected here.
                val valueType = value.javaClass.canonicalName
                throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
            }
        }
    }
    return this
}

/**
 * Returns a new list with the element at index swapped for newItem; an index outside 0 until size
 * leaves every element unchanged, so listOf(1, 2, 3).replace(1, 9) is [1, 9, 3].
 */
fun <E> Iterable<E>.replace(index: Int, newItem: E): List<E> {
    return mapIndexed { idx, item ->
        if (idx == index)
            newItem
        else
            item
    }
}

/**
 * Removes only the first element matching the predicate and returns it, or returns null and leaves
 * the list untouched when none matches.
 */
inline fun <T> MutableList<T>.removeOrNull(predicate: (T) -> Boolean): T? {
    val indexOfFirst = indexOfFirst(predicate)
    return if (indexOfFirst < 0) {
        null
    } else {
        return removeAt(indexOfFirst)
    }
}

/**
 * Parses the receiver's toString, so 12.5 gives null for Int but 12.5 for Double. Boolean uses
 * toBoolean, which returns true only for "true" in any case and false for anything else, never
 * null; types not listed here throw IllegalArgumentException.
 */
inline fun <reified T : Any> Any.toPrimitiveOrNull(): T? = this.toString().let { input ->
    (when (T::class) {
        Int::class ->
            input.toIntOrNull()
        Float::class ->
            input.toFloatOrNull()
        Short::class ->
            input.toShortOrNull()
        Byte::class ->
            input.toByteOrNull()
        Boolean::class ->
            input.toBoolean()
        Double::class ->
            input.toDoubleOrNull()
        Long::class ->
            input.toLongOrNull()
        else ->
            throw IllegalArgumentException("Cannot convert from String to ${T::class}")
    }) as T?
}
