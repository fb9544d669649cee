/*
 * Suspends until admin.loadHealth completes; no other work is done here.
 */
package uk.co.zensalor.ppmaps.ui.admin

internal suspend fun loadServiceHealth(admin: AdminStore) { admin.loadHealth() }
