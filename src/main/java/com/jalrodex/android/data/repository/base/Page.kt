/*
 * Models a page of results as either empty or holding items. Each page carries whether it came
 * from a query, plus optional settings and list fields. Both one-page builders create a single
 * PageProvider and pass it as the previous, next and refresh provider. Only after that do they arm
 * it with a lambda returning the page, because the page does not exist until it is constructed.
 * The result is a page with page and pageCount both 1 whose providers lead back to itself.
 */
package com.jalrodex.android.data.repository.base

import com.jalrodex.android.data.repository.objects.model.PageSettings

sealed class Page<T>(
    //Is this page a query of an object vs a natural page (like in a Collection)
    open val isQueried: Boolean,
    open val pageSettings: PageSettings?,
    open val listFields: String?
) {

    class EmptyPage<T>(
        override val isQueried: Boolean,
        override val pageSettings: PageSettings?,
        override val listFields: String?
    ) : Page<T>(isQueried, pageSettings, listFields) {

        /**
         * Keeps this empty page's isQueried, pageSettings and listFields, and sets
         * numberOfItemsOnOtherPages to 0.
         */
        fun withItems(item: List<T>): NonEmptyPage<T> {
            val providerAccessor = PageProvider<T>()
            val page = NonEmptyPage(
                items = item,
                page = 1,
                pageCount = 1,
                numberOfItemsOnOtherPages = 0,
                previousPage = providerAccessor,
                nextPage = providerAccessor,
                refreshCurrentPage = providerAccessor,
                isQueried = isQueried,
                pageSettings = pageSettings,
                listFields = listFields
            )

            // Arming after construction lets the lambda capture the finished page, so all three
            // providers resolve to this same page.
            providerAccessor.arm { page }

            return page
        }

    }

    data class NonEmptyPage<T>(
        val items: List<T>,
        val page: Int,
        val pageCount: Int,
        val numberOfItemsOnOtherPages: Int,
        val previousPage: PageProvider<T>,
        val nextPage: PageProvider<T>,
        val refreshCurrentPage: PageProvider<T>,
        override val isQueried: Boolean,
        override val pageSettings: PageSettings?,
        override val listFields: String?
    ) : Page<T>(isQueried, pageSettings, listFields) {

        companion object {
            /**
             * Builds the same self-referencing single page as withItems, but with isQueried false
             * and no settings or list fields.
             */
            fun <T> create(items: List<T>): Page.NonEmptyPage<T> {
                val providerAccessor = PageProvider<T>()
                val page = NonEmptyPage(
                    items = items,
                    page = 1,
                    pageCount = 1,
                    numberOfItemsOnOtherPages = 0,
                    previousPage = providerAccessor,
                    nextPage = providerAccessor,
                    refreshCurrentPage = providerAccessor,
                    isQueried = false,
                    pageSettings = null,
                    listFields = null
                )

                providerAccessor.arm { page }

                return page
            }

        }
    }
}
