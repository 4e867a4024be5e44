/*
 * Opacity constants: full alpha 1 and 35 percent alpha 0.35.
 */
@file:JvmName("TasksUIMapperKt")

package com.jalrodex.android.ui.home.taskcollection

const val ALPHA_100 = 1f

const val ALPHA_35 = 0.35f
