/*
 * String keys for user and account identity attributes, used with Firebase.
 */
package com.jalrodex.android.app

/** keys for firebase */
const val FB_USER_ID = "userId"
const val FB_ACCOUNT_ID = "accountId"
const val FB_USER_FIRST_NAME = "userFirstName"
const val FB_USER_LAST_NAME = "userLastName"
const val FB_USER_EMAIL = "userEmail"
