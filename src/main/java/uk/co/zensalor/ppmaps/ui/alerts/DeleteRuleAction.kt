/*
 * Deletes a rule in the store using the row's type and its rule's uid.
 */
package uk.co.zensalor.ppmaps.ui.alerts

internal suspend fun deleteRuleAction(alerts: AlertsStore, row: RuleRow) {
    alerts.delete(row.type, row.rule.uid)
}
