/*
 * Names the four statistic kinds: new contacts, active contacts, new customers and new sales.
 */
package com.jalrodex.android.ui.home.today.model

enum class ContactStat {
	NEW_CONTACTS,
	ACTIVE_CONTACTS,
	NEW_CUSTOMERS,
	NEW_SALES
}
