/*
 * Two no-argument callbacks, one for search and one for opening a slide menu.
 */
package com.telbevio.mobileapp.actionlistener;

public interface OnSearchClickListener {
    void onSearchClick();

    void onOpenSlideMenu();
}
