/*
 * A tab definition backed by a fixed fragment; it builds its tab view with two header lines, a
 * bold first header and a small-type second header.
 */
package com.telbevio.mobileapp.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.mobileapp.R;

public class SimpleTabDefinition extends TabDefinition {
    private final Fragment fragment;
    public SimpleTabDefinition(int tabContentViewId, Fragment fragment, String tabName) {
        super(tabContentViewId, tabName);
        this.fragment = fragment;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public View createTabView(Context context, LayoutInflater inflater, ViewGroup tabHost, String firstHeader, String secondHeader) {
        // Inflated with the host as parent for layout params but not attached, so the caller adds
        // the view itself.
        View view = inflater.inflate(R.layout.tab_view_layout, tabHost, false);

        // Every tab fills the parent with weight 1. In a horizontal LinearLayout, equal weights
        // give each tab the same share; three tabs, for example, each get a third.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        view.setLayoutParams(layoutParams);
        ((TextView) view.findViewById(R.id.firstHeader_TextView)).setText(firstHeader);
        ((TextView) view.findViewById(R.id.secondHeader_TextView)).setText(secondHeader);
        ((TextView) view.findViewById(R.id.firstHeader_TextView)).setTypeface(CommonUtils.getFontStyleForBoldText( context ));
        ((TextView) view.findViewById(R.id.secondHeader_TextView)).setTypeface(CommonUtils.getFontStyleForSmallText( context ));
        return view;
    }
}
