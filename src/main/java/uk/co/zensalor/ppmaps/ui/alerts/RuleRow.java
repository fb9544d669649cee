/*
 * Holds what one row of the alert list shows for a rule: its type, the AlertsApi.Rule, title and
 * detail text, icon strings, an optional vector symbol and whether it can be edited.
 */
package uk.co.zensalor.ppmaps.ui.alerts;

import java.util.List;

import androidx.compose.ui.graphics.vector.ImageVector;

public final class RuleRow {
    private final String type;
    private final AlertsApi.Rule rule;
    private final String title;
    private final String detail;
    private final List<String> icons;
    private final ImageVector symbol;
    private final boolean editable;

    /**
     * Every reference except symbol is checked with getClass and throws NullPointerException on
     * null; symbol may be null.
     */
    public RuleRow(String type, AlertsApi.Rule rule, String title, String detail, List<String> icons, ImageVector symbol, boolean editable) {
        type.getClass();
        rule.getClass();
        title.getClass();
        detail.getClass();
        icons.getClass();
        this.type = type;
        this.rule = rule;
        this.title = title;
        this.detail = detail;
        // The icons list is kept as passed, so later changes made by the caller to a mutable list
        // show through getIcons.
        this.icons = icons;
        this.symbol = symbol;
        this.editable = editable;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final boolean getEditable() {
        return this.editable;
    }

    public final List<String> getIcons() {
        return this.icons;
    }

    public final AlertsApi.Rule getRule() {
        return this.rule;
    }

    public final ImageVector getSymbol() {
        return this.symbol;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }
}
