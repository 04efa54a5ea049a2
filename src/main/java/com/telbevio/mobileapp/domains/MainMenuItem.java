/*
 * Describes one menu entry as a name, an icon number and an id. All three are set once in the
 * constructor and are only read afterwards, because there are no setters.
 */
package com.telbevio.mobileapp.domains;

public class MainMenuItem {

    private String menuItemName;
    private int menuItemIcon;
    private int menuItemId;

    /**
     * The ids run from 2 to 8 and no two share a value, so each constant can pick out one entry
     * when compared with getMenuItemId. No constant below 2 is declared here.
     */
    public static final int TERMS_AND_CONDITIONS = 8;
    public static final int PRIVACY_POLICY = 7;
    public static final int MENU_SETTINGS = 6;
    public static final int MENU_ABOUT_US = 5;
    public static final int MENU_SUPPORT = 4;
    public static final int MENU_FEEDBACK = 3;
    public static final int MENU_PROMOTIONS = 2;

    public MainMenuItem(String menuItemName, int menuItemIcon, int menuItemId) {
        this.menuItemName = menuItemName;
        this.menuItemIcon = menuItemIcon;
        this.menuItemId = menuItemId;
    }


    public String getMenuItemName() {
        return menuItemName;
    }


    public int getMenuItemIcon() {
        return menuItemIcon;
    }


    public int getMenuItemId() {
        return menuItemId;
    }


    @Override
    public String toString() {
        return "MainMenuItem{" +
                "menuItemName='" + menuItemName + '\'' +
                ", menuItemIcon=" + menuItemIcon +
                ", menuItemId=" + menuItemId +
                '}';
    }
}
