/*
 * Holds the page, page size, currency, timezone and optional search filters for a list request.
 * The app version code and a device type of "0" are filled in as each instance is built.
 */
package app.com.rebuzz.model.bodymodel;

import app.com.rebuzz.utility.Utility;

/**
 * This class uses for send all request
 * parameters towards backend.
 * It takes currency and timezone.
 */
public class PostItem {

    /**
     * These defaults never survive, because field initializers run before the constructor body and
     * all three constructors assign both page and per_page.
     */
    public int page = 1;   // it is pagination
    public int per_page = 10;  // items per page
    public String currency;
    public String timezone;
    /**
     * Read from Utility once per instance during field initialization, so no constructor has to
     * pass it.
     */
    private int version_code = Utility.getVersionCode();
    private String keyword;
    private String sort_by;
    private String showRebuzzes;
    private String device_type = "0";

    public PostItem(int page, int per_page, String currency, String timezone) {
        this.page = page;
        this.per_page = per_page;
        this.currency = currency;
        this.timezone = timezone;
    }

    public PostItem(int page, int per_page, String currency, String timezone, String keyword, String sort_by) {
        this.page = page;
        this.per_page = per_page;
        this.currency = currency;
        this.timezone = timezone;
        this.keyword = keyword;
        this.sort_by = sort_by;
    }

    /**
     * Fields that the chosen constructor does not set stay null: this one leaves keyword null, and
     * the second leaves showRebuzzes null.
     */
    public PostItem(int page, int per_page, String currency, String timezone, String sort_by, String showRebuzzes, String s) {
        this.page = page;
        this.per_page = per_page;
        this.currency = currency;
        this.timezone = timezone;
        this.sort_by = sort_by;
        this.showRebuzzes = showRebuzzes;
    }


}
