/*
 * Converts TextUIModel values to Gson JSON and back. write puts a "type" tag first and then the
 * fields of that variant; Resource and Plural share writeResource, which stores the resource id,
 * an optional quantity, an argument count and an array of one-key objects naming each argument's
 * kind. read follows the same layout but skips over field names and takes values by position, so
 * the field order that write produces is the order read needs. TextUIModel arguments nested inside
 * another model go through write and read again.
 */
package com.jalrodex.android.ui.base.model

import androidx.annotation.StringRes
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class TextUIModelJsonAdapter : TypeAdapter<TextUIModel>() {
    override fun write(out: JsonWriter, value: TextUIModel) {
        // Only the "type" name is written here; each branch below writes its tag value, so every
        // variant's object opens with the same key, which read consumes first.
        out.beginObject().name("type")

        when (value) {
            is TextUIModel.Empty -> {
                out.value("empty")
            }
            is TextUIModel.Resource -> {
                out.value("resource")
                writeResource(out = out, value = value.value, args = *value.args)
            }
            is TextUIModel.Text -> {
                out.value("text")
                out.name("content").value(value.value)
            }
            is TextUIModel.Plural -> {
                out.value("plural")
                writeResource(
                    out = out,
                    value = value.value,
                    quantity = value.quantity,
                    args = *value.args
                )
            }
        }

        out.endObject()
    }

    /**
     * For Resource(42, "a", 3) this writes
     * "value":42,"argsCount":2,"args":[{"string":"a"},{"int":3}] after the type tag; a Plural puts
     * "quantity" between value and argsCount.
     */
    private fun writeResource(
        out: JsonWriter,
        @StringRes value: Int,
        quantity: Int? = null,
        vararg args: Any
    ) {
        out.name("value").value(value)
        if (quantity != null) {
            out.name("quantity").value(quantity)
        }
        // The count goes out before the array because readResource loops that many times instead
        // of checking for the array's end.
        out.name("argsCount").value(args.size)
        out.name("args").beginArray()
        args.forEach { arg ->
            out.beginObject()
            when (arg) {
                is Boolean -> {
                    out.name("boolean")
                    out.value(arg)
                }
                is Float,
                is Double -> {
                    // Float and Double are both tagged "double", so a Float argument comes back
                    // from read as a Double: 1.5f is written as 1.5 and read as 1.5 of type
                    // Double.
                    out.name("double")
                    out.value((arg as Number).toDouble())
                }
                is Int -> {
                    out.name("int")
                    out.value(arg)
                }
                is Long -> {
                    out.name("long")
                    out.value(arg)
                }
                is String -> {
                    out.name("string")
                    out.value(arg)
                }
                is TextUIModel -> {
                    out.name("TextUIModel")
                    // The nested model is written as a complete object with its own type tag,
                    // inside this wrapper object.
                    write(out, arg)
                }
            }
            out.endObject()
        }
        out.endArray()
    }

    override fun read(reader: JsonReader): TextUIModel {
        reader.beginObject()
        // The name is discarded and the value taken by position, so "type" has to be the first
        // field.
        reader.nextName()
        val type = reader.nextString()
        val model = when (type) {
            "empty" -> TextUIModel.Empty
            "plural" -> readResource(reader, true)
            "resource" -> readResource(reader)
            "text" -> {
                reader.nextName()
                TextUIModel.Text(reader.nextString())
            }
            else -> throw IllegalArgumentException("Unknown TextUIModel subclass: $type")
        }
        // endObject fails if fields remain, so a key after the expected ones makes the whole read
        // fail.
        reader.endObject()
        return model
    }

    private fun readResource(reader: JsonReader, isPlural: Boolean = false): TextUIModel {
        reader.nextName()
        val value = reader.nextInt()
        // Only "plural" carries a quantity, between value and argsCount.
        val quantity = if (isPlural) {
            reader.nextName()
            reader.nextInt()
        } else {
            null
        }

        reader.nextName()
        val count = reader.nextInt()
        reader.nextName()
        reader.beginArray()
        val args: MutableList<Any> = mutableListOf()
        // Runs exactly count times; a count of zero or less reads nothing, and endArray then needs
        // the array to be empty.
        repeat((0 until count).count()) {
            reader.beginObject()
            val type = reader.nextName()
            val value = when (type) {
                "boolean" -> reader.nextBoolean()
                "double" -> reader.nextDouble()
                "int" -> reader.nextInt()
                "long" -> reader.nextLong()
                "string" -> reader.nextString()
                "TextUIModel" -> read(reader)
                else -> throw IllegalArgumentException("Unknown type $type")
            }
            args.add(value)
            reader.endObject()
        }
        reader.endArray()

        return if (isPlural) {
            // quantity is set on this branch, so the 0 fallback only satisfies the type.
            TextUIModel.Plural(value, quantity ?: 0, *args.toTypedArray())
        } else {
            TextUIModel.Resource(value, *args.toTypedArray())
        }
    }
}
