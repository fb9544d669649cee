/*
 * Suspends until admin.loadQuests completes for id, with no other work done.
 */
package uk.co.zensalor.ppmaps.ui.admin

internal suspend fun loadAreaQuestsReload(admin: AdminStore, id: Int) { admin.loadQuests(id) }
