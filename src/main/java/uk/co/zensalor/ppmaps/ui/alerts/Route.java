/*
 * Marker interface with no members, implemented by EditorRoute and PickRoute.
 */
package uk.co.zensalor.ppmaps.ui.alerts;

public interface Route {
}
