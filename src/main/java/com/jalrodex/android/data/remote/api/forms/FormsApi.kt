/*
 * Exposes a single lookup of a form by id, wrapping FormsService in BaseApi's apiCall. The result
 * is still a list, since the service queries through an ids parameter.
 */
package com.jalrodex.android.data.remote.api.forms

import com.jalrodex.android.data.remote.api.base.ApiResult
import com.jalrodex.android.data.remote.api.base.BaseApi
import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.forms.model.FormApiModel

class FormsApi(private val formsService: FormsService) : BaseApi() {

    suspend fun getFormById(id: String): ApiResult<ResponseApiModel<List<FormApiModel>>> {
        return apiCall { formsService.getFormById(id) }
    }
}
