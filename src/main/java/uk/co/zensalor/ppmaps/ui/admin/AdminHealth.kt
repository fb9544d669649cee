/*
 * Value holder pairing account counts keyed by string with a proxy total and keyed ProxyProvider
 * entries.
 */
package uk.co.zensalor.ppmaps.ui.admin

data class AdminHealth(
    val accounts: Map<String, Int>,
    val proxyTotal: Int,
    val providers: Map<String, ProxyProvider>,
)
