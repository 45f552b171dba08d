/*
 * Carries the query values for a paged recent-activity request: sort order, location, currency,
 * timezone and page window. It also holds a fixed device type and the app version captured when
 * the object is built.
 */
package app.com.rebuzz.model.bodymodel;

import app.com.rebuzz.utility.Utility;

public class AllRecentActivityData {
    private String currency;
    private String lat;
    private String lon;
    private int page;
    private int per_page;
    private String sort_by;
    private String timezone;
    /**
     * Always "0", since no constructor parameter or setter changes it.
     */
    private String device_type="0";
    private int version_code;

    /**
     * Argument order differs from field order, with sort_by first and page before per_page, so
     * positional calls are easy to swap. version_code is read from Utility.getVersionCode() once
     * here and never refreshed.
     */
    public AllRecentActivityData(String sort_by, String lat, String lon, String currency, String timezone, int page, int per_page) {
        this.lat = lat;
        this.lon = lon;
        this.currency = currency;
        this.timezone = timezone;
        this.page = page;
        this.per_page = per_page;
        this.sort_by = sort_by;
        this.version_code = Utility.getVersionCode();

    }
    public String getCurrency() {
        return currency;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public int getPage() {
        return page;
    }

    public int getPer_page() {
        return per_page;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
