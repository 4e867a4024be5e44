package com.jalrodex.android.ui.datetime.model

/**
 * The flags are plain ints, so the annotation only marks which values an Int is meant to take.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class DateTimePickerMode {
    companion object {

        /**
         * Configure the picker to set only the date (month/day/year)
         */
        const val DATE_ONLY = 1

        /**
         * Configure the picker to show the full date/time picker
         */
        const val DATE_TIME = 2

        /**
         * Configure the picker to show a timezone picker
         */
        const val TIMEZONE = 3
    }
}
