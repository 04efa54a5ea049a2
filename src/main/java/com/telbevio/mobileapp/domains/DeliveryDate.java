/*
 * Plain value object, not Parcelable, pairing a date string and a time string with two int values
 * and a combined datetime string. All fields are set by the constructor and can be changed by
 * setters.
 */
package com.telbevio.mobileapp.domains;

public class DeliveryDate {

    private String datetime;
    private String dateCod;
    private String TimeCod;
    private int colorText;
    private int backCod;

    /**
     * Argument order differs from field order: date goes to dateCod, time to TimeCod, and datetime
     * comes last; for example new DeliveryDate(d, t, c, b, dt) stores dt in datetime.
     */
    public DeliveryDate(String date, String time, int colorText, int backCod, String datetime) {
        this.dateCod = date;
        this.TimeCod = time;
        this.colorText = colorText;
        this.backCod = backCod;
        this.datetime = datetime;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getDateCod() {
        return dateCod;
    }

    public void setDateCod(String dateCod) {
        this.dateCod = dateCod;
    }

    public String getTimeCod() {
        return TimeCod;
    }

    public void setTimeCod(String timeCod) {
        TimeCod = timeCod;
    }

    public int getColorText() {
        return colorText;
    }

    public void setColorText(int colorText) {
        this.colorText = colorText;
    }

    public int getBackCod() {
        return backCod;
    }

    public void setBackCod(int backCod) {
        this.backCod = backCod;
    }

    /**
     * Leaves out datetime.
     */
    @Override
    public String toString() {
        return "DeliveryDate{" +
                "dateCod='" + dateCod + '\'' +
                ", TimeCod='" + TimeCod + '\'' +
                ", colorText='" + colorText + '\'' +
                ", backCod=" + backCod +
                '}';
    }
}
