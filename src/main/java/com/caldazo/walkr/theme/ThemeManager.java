/*
 * One process-wide holder of the application context and the current style's theme id and colour.
 * Until updateTheme runs, context is null and theme id and colour are 0.
 */
package com.caldazo.walkr.theme;

import android.content.Context;

import zonestyle.ZoneStyle;

/**
 * Holds the application context and the current style's theme and colour.
 */
public final class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    private Context context;
    private int themeId;
    private int themeColor;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public void updateTheme(ZoneStyle style, Context context) {
        // Keeps the application context, not the caller's, so an activity passed in isn't held.
        this.context = context.getApplicationContext();
        themeId = style.themeId;
        // Resolved once here, so getThemeColor returns a colour int, not a resource id.
        themeColor = this.context.getColor(style.colorRes);
    }

    public Context getContext() {
        return context;
    }

    public int getThemeId() {
        return themeId;
    }

    public int getThemeColor() {
        return themeColor;
    }
}
