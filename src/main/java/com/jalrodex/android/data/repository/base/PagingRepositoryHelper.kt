/*
 * Loads one page of a remote list by turning a 1-based page number into an offset, calling the
 * supplied provider and wrapping the mapped items in a Page. The page count comes from the total
 * object count and the page size, and a count of zero returns an empty page without calling the
 * provider. Each non-empty page carries PageProvider closures that re-enter callWithPaging with
 * the same provider, mapper and settings for the previous, next and current page, so navigation
 * loads lazily. API failures become repository errors, while a success without a payload throws.
 */
package com.jalrodex.android.data.repository.base

import com.jalrodex.android.data.remote.api.base.ApiResult
import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.repository.objects.model.PageSettings
import kotlin.math.ceil

class PagingRepositoryHelper {

    /**
     * Delegates to the mapping overload with an identity mapper, so the items come back unchanged.
     */
    suspend fun <T> callWithPaging(
        page: Int,
        totalObjectCount: Int,
        objectName: String,
        isQueried: Boolean,
        modelProvider: suspend (offset: Int) -> ApiResult<ResponseApiModel<List<T>>>,
        pageSize: Int,
        pageSettings: PageSettings?
    ): RepositoryResult<Page<T>> {
        return callWithPaging(
            page = page,
            totalObjectCount = totalObjectCount,
            objectName = objectName,
            modelMapper = { apiModels -> apiModels },
            modelProvider = modelProvider,
            isQueried = isQueried,
            pageSize = pageSize,
            pageSettings = pageSettings
        )
    }

    suspend fun <T, R> callWithPaging(
        page: Int,
        totalObjectCount: Int,
        objectName: String,
        modelMapper: (model: List<T>) -> List<R>,
        modelProvider: suspend (offset: Int) -> ApiResult<ResponseApiModel<List<T>>>,
        isQueried: Boolean,
        pageSize: Int,
        pageSettings: PageSettings?
    ): RepositoryResult<Page<R>> {
        // Rounds up, so 45 objects at 20 per page give ceil(2.25) = 3 pages, and 0 objects give 0
        // pages.
        val pageCount = ceil(totalObjectCount.toDouble() / pageSize).toInt()
        // Holds the field aliases joined with ", ", or null when there are no page settings or no
        // list fields.
        val fields = pageSettings?.listFields?.joinToString(", ") { it.alias }
        // Returns before the range checks, so any requested page number yields the empty page when
        // there are no objects.
        if (pageCount == 0) {
            return RepositoryResult.success(Page.EmptyPage(isQueried, pageSettings, fields))
        }
        // Pages are 1-based, and these checks run again whenever a neighbour provider is invoked,
        // because those providers call back into this method with page - 1 or page + 1.
        if (page < 1) {
            throw IllegalArgumentException("Cannot load page $page (min=1)")
        }
        if (page > pageCount) {
            throw IllegalArgumentException("Cannot load page $page (there are only $pageCount pages)")
        }
        // Page 3 at size 20 starts at offset (3 - 1) * 20 = 40.
        val offset = (page - 1) * pageSize
        val result = modelProvider(offset)
        return map(
            page = page,
            pageCount = pageCount,
            totalObjectCount = totalObjectCount,
            objectName = objectName,
            itemMapper = modelMapper,
            apiResult = result,
            isQueried = isQueried,
            pageSettings = pageSettings,
            fields = fields,
            previousPage = PageProvider {
                // The closure is built for every page, but this call runs only when the page's
                // previousPage loader is invoked.
                callWithPaging(
                    page = page - 1,
                    totalObjectCount = totalObjectCount,
                    objectName = objectName,
                    modelProvider = modelProvider,
                    modelMapper = modelMapper,
                    isQueried = isQueried,
                    pageSize = pageSize,
                    pageSettings = pageSettings
                )
            },
            nextPage = PageProvider {
                // Runs only when the nextPage loader is invoked, using the same total count
                // captured here.
                callWithPaging(
                    page = page + 1,
                    totalObjectCount = totalObjectCount,
                    objectName = objectName,
                    modelProvider = modelProvider,
                    modelMapper = modelMapper,
                    isQueried = isQueried,
                    pageSize = pageSize,
                    pageSettings = pageSettings
                )
            },
            refreshCurrentPage = PageProvider {
                // Reloads the same page number with the same captured total, so a changed
                // server-side count is not picked up here.
                callWithPaging(
                    page = page,
                    totalObjectCount = totalObjectCount,
                    objectName = objectName,
                    modelProvider = modelProvider,
                    modelMapper = modelMapper,
                    isQueried = isQueried,
                    pageSize = pageSize,
                    pageSettings = pageSettings
                )
            }
        )
    }

    private fun <T, R> map(
        page: Int,
        pageCount: Int,
        totalObjectCount: Int,
        objectName: String,
        itemMapper: (List<T>) -> List<R>,
        apiResult: ApiResult<ResponseApiModel<List<T>>>,
        isQueried: Boolean,
        pageSettings: PageSettings?,
        fields: String?,
        previousPage: PageProvider<R>,
        nextPage: PageProvider<R>,
        refreshCurrentPage: PageProvider<R>
    ): RepositoryResult<Page<R>> {
        return when (apiResult) {
            is ApiResult.Success -> {
                // A success with no response model or no data list is treated as a mapping failure
                // and thrown, not returned as an error result.
                val responseModel = apiResult.data
                val items = responseModel?.data
                        ?: throw ApiMappingException("Missing payload from /$objectName call")
                val list = itemMapper(items)
                // numberOfItemsOnOtherPages subtracts the mapped list size, so page 3 of 45
                // objects that returns 5 items reports 40.
                RepositoryResult.success(Page.NonEmptyPage(
                    items = list,
                    page = page,
                    pageCount = pageCount,
                    numberOfItemsOnOtherPages = totalObjectCount - list.size,
                    previousPage = previousPage,
                    nextPage = nextPage,
                    refreshCurrentPage = refreshCurrentPage,
                    isQueried = isQueried,
                    pageSettings = pageSettings,
                    listFields = fields
                ))
            }
            is ApiResult.Failure -> {
                // Failures are not thrown; the throwable and message are wrapped in an error
                // result for the caller.
                RepositoryResult.error(RepositoryError.fromException(
                    apiResult.throwable, apiResult.message))
            }
        }
    }

}
