/*
 * Base type for a tab: it holds the id of the view that shows the tab's content, a display name
 * and a per-instance unique id. Subclasses supply the fragment and the tab header view.
 */
package com.telbevio.mobileapp.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.UUID;

public abstract class TabDefinition {

    private final int tabContentViewId;

    private final String id;

    private final String tabName;

    public TabDefinition(int tabContentViewId, String tabName) {
        this.tabContentViewId = tabContentViewId;
        // A random UUID is taken per instance, so two definitions with the same name and content
        // view still have distinct ids.
        this.id = UUID.randomUUID().toString();
        this.tabName = tabName;
    }

    public int getTabContentViewId() {
        return tabContentViewId;
    }

    public String getId() {
        return id;
    }

    public String getTabName() {
        return tabName;
    }

    public abstract Fragment getFragment();

    public abstract View createTabView(Context contextThemeWrapper, LayoutInflater layoutInflater, ViewGroup tabHost, String tabText, String priceText);
}
