package com.jalrodex.android.data.repository.account

import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.repository.account.model.LiveChatParams
import com.jalrodex.android.data.repository.base.RepositoryResult

/**
 * Account operations that return RepositoryResult wrappers: live chat parameters built from ticket
 * info, and a free trial extension.
 */
interface AccountRepository {

    suspend fun getLiveChatParams(): RepositoryResult<LiveChatParams>

    suspend fun extendFreeTrial(): RepositoryResult<ResponseApiModel<Any>>
}
