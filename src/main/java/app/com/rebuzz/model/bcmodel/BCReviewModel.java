/*
 * Holds one review record as a mutable bean of twelve private fields, with pass-through getters
 * and setters and no validation. It keeps a single bcPermaLink and a postBcId, and buzzId and
 * buzzText sit beside them as separate fields that the class never links.
 */
package app.com.rebuzz.model.bcmodel;

public class BCReviewModel {
    private String author;
    private int bcBlockNum;
    private String bcPermaLink;
    private int bcSyncStatus;
    private int bc_sync_try;
    private int buzzId;
    /**
     * buzzText and parent_title are stored exactly as given, including null or empty strings.
     */
    private String buzzText;
    private String parent_title;
    /**
     * postBcId is a String while buzzId is an int. The two are set separately, and nothing keeps
     * them in step.
     */
    private String postBcId;
    private int userId;
    private String userName;
    private int voteStatus;

    public String getAuthor() {
        return this.author;
    }

    public int getBcBlockNum() {
        return this.bcBlockNum;
    }

    public String getBcPermaLink() {
        return this.bcPermaLink;
    }

    public int getBcSyncStatus() {
        return this.bcSyncStatus;
    }

    public int getBc_sync_try() {
        return this.bc_sync_try;
    }

    public int getBuzzId() {
        return this.buzzId;
    }

    public String getBuzzText() {
        return this.buzzText;
    }

    /**
     * getParent_title and setParent_title keep the field's underscore name as written.
     */
    public String getParent_title() {
        return this.parent_title;
    }

    public String getPostBcId() {
        return this.postBcId;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public int getVoteStatus() {
        return this.voteStatus;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBcBlockNum(int bcBlockNum) {
        this.bcBlockNum = bcBlockNum;
    }

    public void setBcPermaLink(String bcPermaLink) {
        this.bcPermaLink = bcPermaLink;
    }

    public void setBcSyncStatus(int bcSyncStatus) {
        this.bcSyncStatus = bcSyncStatus;
    }

    public void setBc_sync_try(int bc_sync_try) {
        this.bc_sync_try = bc_sync_try;
    }

    public void setBuzzId(int buzzId) {
        this.buzzId = buzzId;
    }

    public void setBuzzText(String buzzText) {
        this.buzzText = buzzText;
    }

    public void setParent_title(String parent_title) {
        this.parent_title = parent_title;
    }

    public void setPostBcId(String postBcId) {
        this.postBcId = postBcId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }
}
