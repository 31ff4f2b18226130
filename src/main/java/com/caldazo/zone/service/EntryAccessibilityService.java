/*
 * Registers the accessibility service with the ZoneApp instance once it is created, and ignores
 * all events and interrupts.
 */
package com.caldazo.zone.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.caldazo.zone.ZoneApp;

public final class EntryAccessibilityService extends AccessibilityService {
    @Override
    public void onCreate() {
        super.onCreate();
        ZoneApp.Companion.getInstance().setAccessibilityService(this);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
