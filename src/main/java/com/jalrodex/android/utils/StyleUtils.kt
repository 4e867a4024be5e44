/*
 * Maps theme colour resource ids to picker dialog styles through a single when expression.
 */
package com.jalrodex.android.utils

import androidx.annotation.ColorRes
import com.jalrodex.android.R

/**
 * Maps a theme colour resource to its picker dialog style, with each style serving two colours.
 * Any colour not listed falls back to Widget_Jalrodex_Picker, so a new theme colour needs its own
 * branch here or it gets the default.
 */
fun @receiver: ColorRes Int.toDialogStyleRes(): Int {
    // Resource ids are compared by value, and the first branch that fits wins, so an id listed
    // twice only gets the earlier style.
    return when (this) {
        // Each style is named after one of its two colours. Sometimes it is the first, as here,
        // and sometimes the second, as with Picker_Malachite, so the pairing cannot be read from
        // the style name alone.
        R.color.ussr_theme_blueberry,
        R.color.ussr_theme_rouge ->
            R.style.Picker_Blueberry
        R.color.ussr_theme_emerald,
        R.color.ussr_theme_sherpa_blue ->
            R.style.Picker_Emerald
        R.color.ussr_theme_ruby,
        R.color.ussr_theme_metallic_bronze ->
            R.style.Picker_Ruby
        R.color.ussr_theme_gulf_blue,
        R.color.ussr_theme_lapis ->
            R.style.Picker_Lapis
        R.color.ussr_theme_azure,
        R.color.ussr_theme_torea_bay ->
            R.style.Picker_Azure
        R.color.ussr_theme_crimson,
        R.color.ussr_theme_thatch_green ->
            R.style.Picker_Crimson
        // Here the style follows the second colour, so parsley and saffron both resolve to
        // Picker_Saffron.
        R.color.ussr_theme_parsley,
        R.color.ussr_theme_saffron ->
            R.style.Picker_Saffron
        R.color.ussr_theme_scarlet,
        R.color.ussr_theme_fire ->
            R.style.Picker_Scarlet
        R.color.ussr_theme_forest_green,
        R.color.ussr_theme_malachite ->
            R.style.Picker_Malachite
        R.color.ussr_theme_blackberry,
        R.color.ussr_theme_cerise ->
            R.style.Picker_Cerise
        R.color.ussr_theme_funn,
        R.color.ussr_theme_plum ->
            R.style.Picker_Plum
        R.color.ussr_theme_mustard,
        R.color.ussr_theme_chelsea_gem ->
            R.style.Picker_Mustard
        R.color.ussr_theme_admiral,
        R.color.ussr_theme_resolution_blue ->
            R.style.Picker_Admiral
        R.color.ussr_theme_cobalt,
        R.color.ussr_theme_ming ->
            R.style.Picker_Cobalt
        R.color.ussr_theme_pumpkin,
        R.color.ussr_theme_trinidad ->
            R.style.Picker_Pumpkin
        R.color.ussr_theme_lima,
        R.color.ussr_theme_salem ->
            R.style.Picker_Lima
        R.color.ussr_theme_olive,
        R.color.ussr_theme_tropical_rain_forest ->
            R.style.Picker_Olive
        // This is the last listed pair, and any other id, including 0, falls through to the
        // default style.
        R.color.ussr_theme_garnet,
        R.color.ussr_theme_red_beech ->
            R.style.Picker_Garnet
        else ->
            R.style.Widget_Jalrodex_Picker
    }
}
