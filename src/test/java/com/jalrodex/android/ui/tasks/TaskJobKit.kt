package com.jalrodex.android.ui.tasks

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertNotNull

/*
 * Small helpers of the task and picker job tests: find and tap what the user sees. Log-in
 * and starting a screen come from ui/home/HomeJobKit.kt.
 */

/** A phone screen tall enough for a whole month of the calendar (Robolectric's default is 320x470dp). */
const val SCREEN = "w400dp-h900dp"

/** The texts shown on screen under root, in layout order. */
fun texts(root: View): List<String> {
    val out = mutableListOf<String>()
    fun collect(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is TextInputLayout && !view.hint.isNullOrBlank()) out += view.hint.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
    }
    collect(root)
    return out
}

/** The shown, on-screen view under root whose text or field hint is [text], or null. */
fun findText(root: View, text: String): View? {
    if (!root.isShown || !root.getGlobalVisibleRect(Rect())) return null
    if (root is TextView && root.text.toString() == text) return root
    if (root is TextInputLayout && root.hint?.toString() == text) return root
    if (root is ViewGroup) (0 until root.childCount).forEach { findText(root.getChildAt(it), text)?.let { found -> return found } }
    return null
}

/** Taps the on-screen [text] under root: the click goes to the text or its nearest clickable parent. */
fun tapText(root: View, text: String) {
    val found = findText(root, text)
    assertNotNull("\"$text\" not on screen: ${texts(root)}", found)
    val at = Rect().also { found!!.getGlobalVisibleRect(it) }
    // The clickable view under the text: the text, a parent, or an overlay in a parent (rows whose
    // click view lies over their texts).
    fun clickableOver(v: View): View? {
        val r = Rect()
        if (v.isShown && v.hasOnClickListeners() && v.getGlobalVisibleRect(r) && r.contains(at.centerX(), at.centerY())) return v
        if (v is ViewGroup) (0 until v.childCount).forEach { clickableOver(v.getChildAt(it))?.let { c -> return c } }
        return null
    }
    var parent: View? = found
    while (parent != null) {
        clickableOver(parent)?.let { it.performClick(); return }
        parent = parent.parent as? View
    }
    throw AssertionError("nothing to tap at \"$text\"")
}

/** Taps the shown menu item [item] of whichever toolbar on screen holds it. */
fun Activity.tapShownMenu(item: Int) {
    fun toolbars(v: View): List<androidx.appcompat.widget.Toolbar> =
        (if (v is androidx.appcompat.widget.Toolbar) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { toolbars(v.getChildAt(it)) } else emptyList())
    val bar = toolbars(window.decorView).firstOrNull { it.isShown && it.menu.findItem(item)?.isVisible == true }
        ?: throw AssertionError("no shown menu item ${resources.getResourceEntryName(item)}: " +
            toolbars(window.decorView).map { t -> "${t.isShown} " + (0 until t.menu.size()).map { "${t.menu.getItem(it).title}=${t.menu.getItem(it).isVisible}" } })
    bar.menu.performIdentifierAction(item, 0)
}

/** Taps a toolbar menu item, as a user does. */
fun Activity.tapMenu(toolbar: Int, item: Int) {
    val bar = findViewById<androidx.appcompat.widget.Toolbar>(toolbar)
    bar.menu.performIdentifierAction(item, 0)
}
