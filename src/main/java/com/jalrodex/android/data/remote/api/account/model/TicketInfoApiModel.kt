/*
 * Ticket info response: a required numeric account id plus optional name, email, trial flag and
 * billing details.
 */
package com.jalrodex.android.data.remote.api.account.model

class TicketInfoApiModel(
    val account_id: Int,
    val name: String?,
    val session_email: String?,
    val free_trial: String?,
    val billing: BillingApiModel?,
)
