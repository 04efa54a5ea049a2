/*
 * A meal option stored as a row of the "meals" table through ORMLite. The option code and name
 * also map to JSON keys of the same names through Gson, so one object serves both the parsed reply
 * and the stored row.
 */
package com.telbevio.mobileapp.domains.database;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "meals")
public class Meals {

    /**
     * ORMLite assigns this local key on insert. It has no accessors, so callers find rows by
     * mealsId instead.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /**
     * Has no SerializedName, so Gson maps it by the field name itself.
     */
    @DatabaseField(columnName = "meals_id")
    private int mealsId;

    @SerializedName("optionCode")
    @DatabaseField(columnName = "option_code")
    private String optionCode;

    @SerializedName("optionName")
    @DatabaseField(columnName = "option_name")
    private String optionName;

    public int getMealsId() {
        return mealsId;
    }

    public void setMealsId(int mealsId) {
        this.mealsId = mealsId;
    }

    public String getOptionCode() {
        return optionCode;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }
}
