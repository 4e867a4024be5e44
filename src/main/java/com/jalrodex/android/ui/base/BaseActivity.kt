/*
 * Shared base for the app's activities: it applies the stored night-mode setting on construction
 * and picks light or dark system-bar icons before the activity is created. Alert dialogs,
 * snackbars and web links are all shown through it, with text models resolved against this
 * activity. Screen logic reaches the current navigation destination through getNavFragmentHandle.
 */
package com.jalrodex.android.ui.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ParseException
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.jalrodex.android.R
import com.jalrodex.android.app.JalrodexApp
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.ui.base.model.DialogActionUIModel
import com.jalrodex.android.ui.base.model.MessageDialogUIModel
import com.jalrodex.android.ui.base.model.SnackbarUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.utils.cleanUrl
import com.selderen.dev.androidutils.ext.with
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import org.koin.android.ext.android.inject

abstract class BaseActivity : AppCompatActivity() {

    protected val datastore: Datastore by inject()
    protected val gson: Gson by inject()

    // sets the theme for the screen
    init {
        // Runs at construction, before onCreate, so the stored theme is applied before any layout
        // inflates; datastore is a lazy Koin delegate, so it is resolved here.
        AppCompatDelegate.setDefaultNightMode(datastore.theme)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // True when dark bar icons should be drawn: following the system gives true only when the
        // system is not in night mode, forced night gives false and forced day gives true.
        val isNight =
            when (datastore.theme) {
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM ->
                    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_NO
                AppCompatDelegate.MODE_NIGHT_YES -> false
                AppCompatDelegate.MODE_NIGHT_NO -> true
                else -> false
            }
        // Flags go on the window before super.onCreate so they are in place before the content is
        // built.
        setStatusBarTheme(isNight)
        super.onCreate(savedInstanceState)
    }

    private fun setStatusBarTheme(isLight: Boolean) {
        window.decorView.systemUiVisibility = when (isLight) {
            // Zero clears every system UI visibility flag, leaving light icons on dark bars.
            false -> 0
            true -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From API 26 the navigation bar also gets dark icons, joined to the
                    // status-bar flag through with.
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.with(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                } else {
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        }
    }

    /**
     * Change colour of navigation bar below the app
     */
    fun setNavigationBarColor(@ColorRes colorRes: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window?.navigationBarColor = ContextCompat.getColor(this, colorRes)
        }
    }

    /**
     * Displays an [MaterialAlertDialogBuilder] dialog and listens for a button click by the user.
     */
    protected fun displayAlertDialog(dialog: MessageDialogUIModel) {
        // Skipped while the activity is finishing, since a dialog cannot be shown for a closing
        // window.
        if (!isFinishing) {
            val title = dialog.title.resolve(this)
            val message = dialog.message.resolve(this)
            // With no positive action given, an OK button that does nothing is shown.
            val positiveAction = dialog.positiveAction
                ?: DialogActionUIModel(TextUIModel.Resource(R.string.general_content_btn_ok))

            with(
                MaterialAlertDialogBuilder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveAction.text.resolve(this)) { _, _ ->
                        positiveAction.action?.invoke()
                    }
                    .apply {
                        // The negative button is only added when the model has one.
                        dialog.negativeAction?.let { negativeAction ->
                            setNegativeButton(negativeAction.text.resolve(this@BaseActivity)) { _, _ ->
                                negativeAction.action?.invoke()
                            }
                        }
                    }
                    .create()
            ) {
                // Button colours are set in the show listener because the dialog's buttons only
                // exist once it is shown.
                setOnShowListener {
                    getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(this@BaseActivity, dialog.colorRes))
                    getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(ContextCompat.getColor(this@BaseActivity, R.color.color_black_600))
                }
                // No dismiss listener is set when the model has none.
                dialog.onDismiss?.let { onDismiss -> setOnDismissListener { onDismiss() } }
                show()
            }
        }
    }

    /**
     * Displays a [Snackbar] with the model's message for [Snackbar.LENGTH_LONG]
     * and, when both an action text and an action are given, adds an action button
     * that performs the action on click
     */
    fun displaySnackbar(snackbarUIModel: SnackbarUIModel) {
        // Anchored to the content view, so the snackbar sits over the activity's layout.
        with(Snackbar.make(window.decorView.findViewById(android.R.id.content), snackbarUIModel.message.resolve(this), Snackbar.LENGTH_LONG)) {
            setActionTextColor(ContextCompat.getColor(this@BaseActivity, snackbarUIModel.colorRes))
            if (snackbarUIModel.action != null && snackbarUIModel.actionLabel != null) {
                setAction(snackbarUIModel.actionLabel.resolve(this@BaseActivity)) { snackbarUIModel.action.invoke() }
            }
            show()
        }
    }

    fun launchWebIntent(url: String) {
        val uri = try {
            Uri.parse(url.cleanUrl())
        } catch (e: ParseException) {
            // A URL that cannot be parsed is logged and nothing is opened.
            JalrodexApp.logThrowable(e)
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Started only when some installed app can handle the link, so an unhandled URI does not
        // throw.
        if (intent.resolveActivity(this.packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * This is to help find the FragmentHandler that will handle it the fragment for the view
     */
    fun getNavFragmentHandle(): FragmentHandler? {
        val fragment = supportFragmentManager.fragments
        // Only the first fragment is checked; if it is a NavHostFragment, its first child that is
        // a FragmentHandler is returned, otherwise null.
        return if (fragment.isNotEmpty() && fragment[0] is NavHostFragment) {
            fragment[0].childFragmentManager.fragments.find { it is FragmentHandler } as FragmentHandler?
        } else
            null
    }
}
