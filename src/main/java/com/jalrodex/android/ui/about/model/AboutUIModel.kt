/*
 * Groups the about screen's three texts, each resolved later against a Context.
 */
package com.jalrodex.android.ui.about.model

import com.jalrodex.android.ui.base.model.TextUIModel

class AboutUIModel(val name: TextUIModel, val appVersion: TextUIModel, val accountId: TextUIModel)
