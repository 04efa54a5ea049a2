/*
 * One entry in a list of on/off settings: a display name, its current and default boolean values,
 * a code, and its position. There is no logic and no check that position is unique or in range.
 */
package com.telbevio.mobileapp.domains;

public class SettingsData {

    private String itemName;
    private boolean itemValue;
    /**
     * Held apart from itemValue so the factory state stays known after the user changes the
     * current value.
     */
    private boolean defaultValue;
    private String itemCode;
    /**
     * Defaults to 0 until set, so entries that are never given a position all share index 0.
     */
    private int position;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isItemValue() {
        return itemValue;
    }

    public void setItemValue(boolean itemValue) {
        this.itemValue = itemValue;
    }

    public boolean isDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Leaves out position, so two entries that differ only in position print the same.
     */
    @Override
    public String toString() {
        return "SettingsData{" +
                "itemName='" + itemName + '\'' +
                ", itemValue=" + itemValue +
                ", defaultValue=" + defaultValue +
                ", itemCode='" + itemCode + '\'' +
                '}';
    }
}
