/*
 * Holds the billing block nested in the ticket info response, with property names written the same
 * way as the response keys, including the mixed-case, numbered ones.
 */
package com.jalrodex.android.data.remote.api.account.model

/**
 * Every field is a nullable String, so amounts, dates, counts and flags all arrive as text and any
 * may be missing; callers must null-check and parse them.
 */
class BillingApiModel(
    val overdue: String?,
    val account_rate: String?,
    val next_charge_date: String?,
    val package_name: String?,
    val package_affiliate: String?,
    val account_created: String?,
    val payer_firstname: String?,
    val payer_lastname: String?,
    val payer_zip: String?,
    val last4: String?,
    val exp_month: String?,
    val exp_year: String?,
    val contact_id: String?,
    val uniq_id: String?,
    val email_total: String?,
    val email_sent: String?,
    val Package_257: String?,
    val Status_83: String?,
    val CreditCardStatus_264: String?,
    val date_of_1st_call: String?,
    val payer_id: String?,
    val current_package: String?,
    val current_package_id: String?,
    val subscription_product_id: String?,
    val billing_period: String?,
    val total_login: String?,
    val vip_service_level: String?,
    val list_size: String?,
    val actual_date_of_1st_call: String?,
)
