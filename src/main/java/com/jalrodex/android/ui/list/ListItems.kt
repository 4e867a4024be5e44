/*
 * Ordered string-to-string map; iteration follows insertion order.
 */
package com.jalrodex.android.ui.list

import java.util.LinkedHashMap

class ListItems : LinkedHashMap<String, String>()
