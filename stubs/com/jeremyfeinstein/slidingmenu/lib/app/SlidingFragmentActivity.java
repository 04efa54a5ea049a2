// Stand-in for SlidingMenu's SlidingFragmentActivity: a FragmentActivity whose window holds a SlidingMenu around its content.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        if (slidingMenu.getParent() == null) {
            super.setContentView(slidingMenu);
        }
        slidingMenu.setContent(layoutResID);
    }

    /**
     * Nothing checks that this was called; the library's helper throws in onPostCreate when it
     * wasn't.
     */
    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(layoutResID);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }
}
