package com.jalrodex.android.data.repository.objects.model

import java.util.Locale

/**
 * Options of country fields: ISO 3166 codes to English names, in name order.
 */
val countries: LinkedHashMap<String, String> = Locale.getISOCountries()
    .map { code -> code to Locale("", code).getDisplayCountry(Locale.US) }
    .sortedBy { it.second }
    .toMap(LinkedHashMap())
