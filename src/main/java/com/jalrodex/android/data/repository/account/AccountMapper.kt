/*
 * Turns the ticket info from the account API into live chat parameters: a visitor name plus a map
 * of labelled values. The values come from the model's billing block and from the account id and
 * user email stored in the datastore. Two epoch-second fields are reformatted as local date-time
 * text, and two entries are built as links from ids. Any missing value becomes an empty string, so
 * the map always holds the same thirteen keys.
 */
package com.jalrodex.android.data.repository.account

import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.account.model.TicketInfoApiModel
import com.jalrodex.android.data.repository.account.model.LiveChatParams
import com.jalrodex.android.data.repository.base.BaseMapper
import com.jalrodex.android.utils.epochSecsToLocalTimezone
import java.time.format.DateTimeFormatter

class AccountMapper(private val datastore: Datastore) : BaseMapper() {

    fun map(ticketInfoApiModel: TicketInfoApiModel): LiveChatParams {
        // Returns null for null or empty input, and also when epochSecsToLocalTimezone yields
        // null. Otherwise the pattern gives weekday, month, day, year, 24-hour time, then the GMT
        // offset and the full zone name in parentheses.
        fun formatDateTime(epochSecsString: String?): String? =
            if (epochSecsString.isNullOrEmpty()) null else epochSecsToLocalTimezone(epochSecsString)
                ?.format(DateTimeFormatter.ofPattern("E MMM dd yyyy HH:mm:ss OOOO (zzzz)"))

        return LiveChatParams(
            visitorName = ticketInfoApiModel.name,
            initialValues = mapOf(
                "Package" to ticketInfoApiModel.billing?.package_name,
                "Account Created Date" to ticketInfoApiModel.billing?.account_created
                    ?.let { formatDateTime(it) },
                "Contact ID" to ticketInfoApiModel.billing?.contact_id,
                "Account ID" to datastore.accountId,
                "Session Name" to ticketInfoApiModel.name,
                "Session Email" to datastore.userEmail,
                "Contact Record" to ticketInfoApiModel.billing?.contact_id
                    ?.let { "https://app.crm-vendor.example/#!/contact/edit&id=$it" },
                "Masteradmin" to datastore.accountId?.let { "https://tools.crm-vendor.example/admin/#!/Records/vendor/$it" },
                "List Size" to ticketInfoApiModel.billing?.list_size,
                "Free Trial" to ticketInfoApiModel.free_trial,
                "Total Logins" to ticketInfoApiModel.billing?.total_login,
                "VIP Service Level" to ticketInfoApiModel.billing?.vip_service_level,
                "Actual Date of First Call" to ticketInfoApiModel.billing?.actual_date_of_1st_call
                    ?.let { formatDateTime(it) }
            ).mapValues { it.value ?: "" }
        )
    }

}
