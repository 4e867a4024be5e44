/*
 * Hosts a navigation graph whose start screen receives the Mode carried by the launching Intent.
 * getIntent stores the Mode under EXTRA_MODE, and onCreate reads it back through readMode, fails
 * when it is absent, and passes it into the graph's start arguments. The nav controller is lazy,
 * so it must be touched only after setContentView.
 */
package com.jalrodex.android.ui.home.colorfieldselector

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelActivity
import java.io.Serializable
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf

class ColorFieldSelectorActivity : BaseViewModelActivity<ColorFieldSelectorViewModel>(ColorFieldSelectorViewModel::class) {
    /**
     * Resolved on first access, which comes after setContentView; reading it earlier would find no
     * nav host view.
     */
    private val navController: NavController by lazy { findNavController(R.id.color_field_selector_nav_host) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.view_slide_left_in, R.anim.activity_fade_out_delayed)
        setContentView(R.layout.activity_color_field_selector)

        // Null extras, a missing key or a null value from readMode all end in this exception, so
        // the screen never starts without a mode.
        val mode = intent.extras?.let { extras ->
            if (intent.hasExtra(EXTRA_MODE)) readMode(extras) else null
        } ?: throw NullPointerException("$EXTRA_MODE missing from Intent")

        // The graph is set in code so that its start destination is created with the mode in its
        // arguments.
        navController.setGraph(
            R.navigation.color_field_selector_nav_graph,
            ColorFieldSelectorFragment.createArguments(mode = mode)
        )
    }

    // Picks the Bundle getter that matches the type of Mode.
    private fun readMode(extras: Bundle): Mode? {
        val type: KClass<*> = Mode::class
        // The type is always Mode::class, so every call takes the same branch, and a Mode that
        // matches no branch throws IllegalArgumentException on every launch.
        val value: Any? = when {
            type == Int::class -> extras.getInt(EXTRA_MODE)
            type == String::class -> extras.getString(EXTRA_MODE)
            type == CharSequence::class -> extras.getCharSequence(EXTRA_MODE)
            type == Float::class -> extras.getFloat(EXTRA_MODE)
            type == Short::class -> extras.getShort(EXTRA_MODE)
            type == Byte::class -> extras.getByte(EXTRA_MODE)
            type == Char::class -> extras.getChar(EXTRA_MODE)
            type == Boolean::class -> extras.getBoolean(EXTRA_MODE)
            type == Double::class -> extras.getDouble(EXTRA_MODE)
            type == Long::class -> extras.getLong(EXTRA_MODE)
            type.isSubclassOf(Enum::class) -> extras.get(EXTRA_MODE)
            type == Bundle::class -> extras.getBundle(EXTRA_MODE)
            type.isSubclassOf(Parcelable::class) -> extras.getParcelable<Parcelable>(EXTRA_MODE)
            type.isSubclassOf(Serializable::class) -> extras.getSerializable(EXTRA_MODE)
            type.isSubclassOf(ArrayList::class) -> when (type.objectInstance) {
                is String -> extras.getStringArrayList(EXTRA_MODE)
                is Int -> extras.getIntegerArrayList(EXTRA_MODE)
                else -> throw IllegalArgumentException("Please implement extractor for type $type")
            }
            else -> throw IllegalArgumentException("Please implement extractor for type $type")
        }
        // The cast throws ClassCastException if the stored value is not a Mode; a null value
        // passes through and onCreate rejects it.
        return value as Mode?
    }

    override fun finish() {
        super.finish()
        // The exit slides out to the right, mirroring the slide-in from the left set in onCreate.
        overridePendingTransition(R.anim.activity_fade_in_instant, R.anim.view_slide_right_out)
    }

    companion object {
        /**
         * getIntent writes this key and onCreate reads it.
         */
        private const val EXTRA_MODE = "Jalrodex:MODE"

        fun getIntent(context: Context, mode: Mode) =
            Intent(context, ColorFieldSelectorActivity::class.java).apply {
                putExtra(EXTRA_MODE, mode)
            }
    }
}
