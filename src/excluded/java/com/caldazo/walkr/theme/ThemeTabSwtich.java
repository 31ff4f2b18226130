/*
 * Final layout subclass whose protected constructor passes two nulls to its parent.
 */
package com.caldazo.walkr.theme;

public final class ThemeTabSwtich extends ThemeRectLinearLayout {
    protected ThemeTabSwtich() {
        super(null, null);
    }
}
