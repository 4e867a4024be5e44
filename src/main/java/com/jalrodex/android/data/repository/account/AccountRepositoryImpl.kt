/*
 * Implements AccountRepository by calling AccountApi and passing each response through the
 * mapper's mapApiResult with a label string.
 */
package com.jalrodex.android.data.repository.account

import com.jalrodex.android.data.remote.api.account.AccountApi
import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.repository.account.model.LiveChatParams
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap

class AccountRepositoryImpl(
    private val api: AccountApi,
    private val mapper: AccountMapper
) : AccountRepository {

    override suspend fun getLiveChatParams(): RepositoryResult<LiveChatParams> {
        // The result of mapApiResult then goes through flatMap with AccountMapper.map to produce
        // LiveChatParams. extendFreeTrial below skips that step and returns the response model
        // itself.
        return mapper.mapApiResult(api.getTicketInfo(), "/getTicketInfo")
            .flatMap(mapper::map)
    }

    override suspend fun extendFreeTrial(): RepositoryResult<ResponseApiModel<Any>> {
        return mapper.mapApiResult(api.extendFreeTrial(), "Account/extendFreeTrial")
    }
}
