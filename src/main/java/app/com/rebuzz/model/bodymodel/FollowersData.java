/*
 * Holds paging, search and filter values for a list request in public fields. Several constructors
 * each fill a different subset of them.
 */
package app.com.rebuzz.model.bodymodel;

public class FollowersData {
    public String action = "";
    /**
     * Boxed, so it stays null when the object is built with the (type, page, action) or (page,
     * keyword) constructors.
     */
    public Integer user_id;
    public String keyword = "";
    /**
     * page starts at 1 and per_page at 10. No constructor sets per_page, so it stays 10 unless
     * assigned directly.
     */
    public int page = 1;
    public int per_page = 10;
    public String type;
    public String sort_by;
    public String filter_by;
    public String member_ids;

    public FollowersData(String type, int page, String action) {
        this.type = type;
        this.page = page;
        this.action = action;
    }

    public FollowersData(String type, int page, int user_id, String keyword) {
        this.type = type;
        this.page = page;
        this.keyword = keyword;
        this.user_id = user_id;
    }

    public FollowersData(String type, int page, int user_id, String keyword, String member_ids) {
        this.type = type;
        this.page = page;
        this.keyword = keyword;
        this.user_id = user_id;
        this.member_ids = member_ids;
    }

    public FollowersData(int page, String keyword) {

        this.page = page;
        this.keyword = keyword;
    }

    public FollowersData(String type, int page, int user_id, String keyword, String sort_by, String filter_by) {
        this.type = type;
        this.page = page;
        this.user_id = user_id;
        this.keyword = keyword;
        this.sort_by = sort_by;
        this.filter_by = filter_by;

    }
}
