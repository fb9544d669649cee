/*
 * Renders the billing tab of an admin screen from the JSON snapshot in `store.billing`, switching
 * between three lists with a locally held chip choice. `billingTab` adds one lazy-list item
 * hosting `BillingView`, which shows a spinner until the snapshot exists. Once it does,
 * `BillingView` groups unpaid invoices into overdue, pending Direct Debit and due-today sections,
 * totals the paid ones, and lists suspended services. The card composables send remind, suspend
 * and unsuspend requests through `store.act`, keyed per invoice or per service, and the suspend
 * and unsuspend calls pass a trailing lambda that calls `store.loadBilling`. Every field read goes
 * through lenient JsonObject helpers that yield null, false or an empty list for missing or
 * wrongly typed values.
 */
package uk.co.zensalor.ppmaps.ui.admin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import uk.co.zensalor.ppmaps.model.Brand
import uk.co.zensalor.ppmaps.ui.Pal

private val Pink = Color(0xFFFF2D55)

/**
 * All billing content sits inside this single item, so the invoice rows are not laid out lazily
 * one by one.
 */
fun LazyListScope.billingTab(store: AdminStore) {
    item { BillingView(store) }
}

/** Billing queue: unpaid (chase), paid (last 30 days), suspended access. */
@Composable
private fun BillingView(store: AdminStore) {
    // The chip choice lives only in this composition and is string-matched below, so any value
    // other than "Unpaid" or "Paid" falls to the Suspended branch.
    var tab by remember { mutableStateOf("Unpaid") }
    val data = store.billing
    // Computed before the null check so it is an empty list, not null, while loading.
    val unpaid = data?.let { list(it, "unpaid") }.orEmpty()

    // Drawn before the loading check so the chips stay visible while the spinner shows.
    Chips(listOf("Unpaid", "Paid", "Suspended"), tab, { tab = it })

    if (data == null) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            contentAlignment = Alignment.Center,
        ) { CircularProgressIndicator(color = Pal.accent) }
        // Nothing below composes until a snapshot is present.
        return
    }

    when (tab) {
        "Unpaid" -> {
            // Pending wins over days: {pending:true, daysOverdue:5} goes to "coming",
            // {daysOverdue:3} to overdue, and {} to due today. A non-pending entry with negative
            // days lands in no section, yet still counts towards `unpaid` and so hides the empty
            // footer.
            val overdue = unpaid.filter { !it.bool("pending") && (it.int("daysOverdue") ?: 0) > 0 }
            val coming = unpaid.filter { it.bool("pending") }
            val dueToday = unpaid.filter { !it.bool("pending") && (it.int("daysOverdue") ?: 0) == 0 }
            if (unpaid.isEmpty()) Footer("Nothing unpaid. 🎉")
            if (overdue.isNotEmpty()) {
                SectionTitle("Overdue (${overdue.size})")
                overdue.forEach { UnpaidCard(store, it) }
            }
            if (coming.isNotEmpty()) {
                SectionTitle("Direct Debit on its way (${coming.size})")
                coming.forEach { UnpaidCard(store, it) }
                Footer("Being collected: no need to chase these yet.")
            }
            if (dueToday.isNotEmpty()) {
                SectionTitle("Due today (${dueToday.size})")
                dueToday.forEach { UnpaidCard(store, it) }
            }
        }
        "Paid" -> {
            val paid = list(data, "paid")
            // Missing or non-numeric totals count as 0.0, so totals 12.5 and 7.5 give "£20.00".
            val total = paid.sumOf { it.num("total") ?: 0.0 }
            SectionTitle("Last 30 days (${paid.size}) · ${money(total)}")
            for (o in paid) {
                Card {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(o.str("member") ?: "", fontWeight = FontWeight.SemiBold)
                            // Absent parts are dropped rather than leaving empty gaps between the
                            // separators; `take(10)` keeps the first ten characters of `paidAt`,
                            // the yyyy-MM-dd part of an ISO-8601 timestamp.
                            Text(
                                listOfNotNull(
                                    o.str("discordName")?.let { "@$it" },
                                    o.str("method"),
                                    o.str("paidAt")?.take(10),
                                ).joinToString(" · "),
                                color = secondary,
                                fontSize = 12.sp,
                            )
                        }
                        Text(money(o.num("total")), color = Green, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
        else -> {
            val sus = list(data, "suspended")
            SectionTitle("Suspended (${sus.size})")
            sus.forEach { SuspendedCard(store, it) }
            Footer("Paying unsuspends them by itself. Unsuspend here only to undo a mistake.")
        }
    }
}

@Composable
private fun UnpaidCard(store: AdminStore, o: JsonObject) {
    var confirming by remember { mutableStateOf(false) }
    val uriHandler = LocalUriHandler.current
    // A missing invoiceId becomes 0 and is then used both in action keys such as "r0" and in
    // request bodies.
    val invoiceId = o.int("invoiceId") ?: 0
    val services = list(o, "services")
    // The suspend target is the first service whose status is exactly "Active", compared
    // case-sensitively; any later active service is ignored.
    val active = services.firstOrNull { it.str("status") == "Active" }
    val days = o.int("daysOverdue") ?: 0
    // A blank or missing name falls back to the client id, which reads "Client null" when that is
    // missing too.
    val member = o.str("member")?.takeIf { it.isNotBlank() } ?: "Client ${o.int("clientId")}"
    Card {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(member, fontWeight = FontWeight.SemiBold)
                Text(
                    listOfNotNull(
                        o.str("discordName")?.let { "@$it" },
                        services.firstOrNull()?.str("product"),
                        o.str("method"),
                    ).joinToString(" · "),
                    color = secondary,
                    fontSize = 12.sp,
                )
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(money(o.num("total")), fontWeight = FontWeight.Bold)
                // Pending overrides days; otherwise 1 gives "1 day overdue", 3 gives "3 days
                // overdue" and 0 gives "due today".
                val label = if (o.bool("pending")) "pending"
                else if (days > 0) "$days day${if (days == 1) "" else "s"} overdue" else "due today"
                // Colour: secondary when pending, Brand.red past 7 days, and Orange otherwise, so
                // 7 days is still orange, 8 is red, and due today is orange.
                Text(
                    label,
                    color = if (o.bool("pending")) secondary else if (days > 7) Brand.red else Orange,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (active != null) {
                // Like every action button here, disabled while `store.busy` is non-empty.
                Button({ confirming = true }, enabled = store.busy.isEmpty()) { Text("Suspend…") }
            } else {
                // Nothing active to suspend: show what state the service is in instead.
                services.firstOrNull()?.str("status")?.let {
                    Text(it, color = secondary, fontSize = 12.sp)
                }
            }
            // Remind needs a `discordId` string on the invoice; its key "r…" is kept separate from
            // the suspend key "s…" for the same invoice.
            Button(
                {
                    store.act(
                        "r$invoiceId",
                        "admin/billing/remind",
                        JsonObject().apply { addProperty("invoiceId", invoiceId) },
                        "Reminder sent to $member",
                    )
                },
                enabled = o.str("discordId") != null && store.busy.isEmpty(),
            ) { Text("Remind") }
            // Takes the leftover width so Open sits at the trailing edge.
            Spacer(Modifier.weight(1f))
            // `runCatching` swallows any failure from `openUri`; with no url the button stays
            // enabled but does nothing.
            TextButton({ o.str("url")?.let { url -> runCatching { uriHandler.openUri(url) } } }) { Text("Open") }
        }
    }
    // `active` is rechecked because a reloaded snapshot may no longer have an active service, in
    // which case the dialog stops showing while `confirming` stays true.
    if (confirming && active != null) {
        // Request body for the suspend call; quiet skips the DM.
        val body = remember(active, invoiceId) {
            { quiet: Boolean ->
                JsonObject().apply {
                    // `active.int("id")` is an Int?, so a missing id is sent as JSON null by
                    // Gson's `addProperty`.
                    addProperty("serviceId", active.int("id"))
                    addProperty("invoiceId", invoiceId)
                    addProperty("quiet", quiet)
                }
            }
        }
        AlertDialog(
            onDismissRequest = { confirming = false },
            confirmButton = {
                Column(horizontalAlignment = Alignment.End) {
                    TextButton({
                        // The dialog is closed before `act` runs, so it disappears whatever `act`
                        // then does.
                        confirming = false
                        // Both options share the key "s$invoiceId" and differ only in the `quiet`
                        // flag; the trailing lambda reloads the billing snapshot.
                        store.act("s$invoiceId", "admin/billing/suspend", body(false), "Suspended $member and sent them a DM") { store.loadBilling() }
                    }) { Text("Suspend and DM") }
                    TextButton({
                        confirming = false
                        store.act("s$invoiceId", "admin/billing/suspend", body(true), "Suspended $member (no DM)") { store.loadBilling() }
                    }) { Text("Suspend quietly") }
                }
            },
            dismissButton = { TextButton({ confirming = false }) { Text("Cancel") } },
            title = { Text("Suspend $member?", color = Pal.ink, fontWeight = FontWeight.Bold) },
            text = { Text("Their access stops until they pay.") },
            containerColor = sheetBg,
        )
    }
}

@Composable
private fun SuspendedCard(store: AdminStore, o: JsonObject) {
    var confirming by remember { mutableStateOf(false) }
    val member = o.str("member") ?: ""
    Card {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(member, fontWeight = FontWeight.SemiBold)
                Text(
                    listOfNotNull(
                        o.str("discordName")?.let { "@$it" },
                        o.str("product"),
                        o.str("reason"),
                    ).joinToString(" · "),
                    color = secondary,
                    fontSize = 12.sp,
                    maxLines = 2,
                )
            }
            Button({ confirming = true }, enabled = store.busy.isEmpty()) { Text("Unsuspend") }
        }
    }
    // The confirm lambda does not reset `confirming` itself; only the dismiss lambda passed last
    // does.
    if (confirming) Confirm(
        "Unsuspend $member? Their access comes back now, paid or not.",
        "Unsuspend",
        false,
        {
            // A missing serviceId yields the key "unull" and a null `serviceId` in the body.
            store.act(
                "u${o.int("serviceId")}",
                "admin/billing/unsuspend",
                JsonObject().apply { addProperty("serviceId", o.int("serviceId")) },
                "$member unsuspended",
            ) { store.loadBilling() }
        },
        { confirming = false },
    )
}

/**
 * Any primitive comes back as text, so 42 gives "42" and true gives "true"; objects, arrays and
 * JSON null give null.
 */
private fun JsonObject.str(key: String): String? =
    get(key)?.takeIf { it.isJsonPrimitive }?.asString

/**
 * Only numeric primitives count, so the string "12.50" gives null rather than being parsed.
 */
private fun JsonObject.num(key: String): Double? =
    get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asDouble

/**
 * `toInt` truncates toward zero, so 3.9 becomes 3.
 */
private fun JsonObject.int(key: String): Int? = num(key)?.toInt()

/**
 * Only a real JSON boolean true counts; the string "true" and a missing key both give false.
 */
private fun JsonObject.bool(key: String): Boolean =
    get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }?.asBoolean == true

/** The objects in an array field; anything else in it is skipped. */
private fun list(o: JsonObject, key: String): List<JsonObject> =
    (o.get(key) as? JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()

/**
 * Null shows as "£0.00" and 7.5 as "£7.50"; `format` uses the default locale, so the decimal
 * separator follows it.
 */
private fun money(v: Double?): String = "£%.2f".format(v ?: 0.0)
