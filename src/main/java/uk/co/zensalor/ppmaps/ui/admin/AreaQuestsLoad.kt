/*
 * Suspends until admin.loadQuests finishes for the given id, doing nothing more.
 */
package uk.co.zensalor.ppmaps.ui.admin

internal suspend fun loadAreaQuests(admin: AdminStore, id: Int) { admin.loadQuests(id) }
