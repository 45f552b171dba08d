/*
 * Holds the search keyword, timezone, currency and paging values, with a plain getter and setter
 * for each.
 */
package app.com.rebuzz.model.bodymodel;

public class SearchData {


    public String timezone, currency;
    /**
     * Only per_page has an initializer and page starts at 0, but the constructor overwrites both,
     * so the default of 10 never survives construction.
     */
    private int page, per_page = 10;
    public String keyword;

    /**
     * No check is made on page or per_page, so zero or negative values pass through unchanged.
     */
    public SearchData(String timezone, String currency, String keyword,int page,int per_page) {
        this.timezone = timezone;
        this.currency = currency;
        this.keyword = keyword;
        this.page=page;
        this.per_page=per_page;
    }

    public String getCurrency() {
        return currency;
    }

    public String getKeyword() {
        return keyword;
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

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
