package com.telbevio.mobileapp;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs outside the TabWidget, which the search engine's tabs read:
 * these empty shadows let TabHost and its TabSpec run the framework's code.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * TabSpec gets its own empty shadow, so tab specs also run the framework's code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
