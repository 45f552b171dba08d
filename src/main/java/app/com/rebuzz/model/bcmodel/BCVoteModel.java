/*
 * Holds one vote record as a mutable bean of thirteen private fields, with pass-through getters
 * and setters. The voted item is identified by the pair votableId and votableType, which the class
 * stores separately without checking that they match.
 */
package app.com.rebuzz.model.bcmodel;

public class BCVoteModel {
    private String author;
    private int bcBlockNum;
    private String bcPermaLink;
    private int bcSyncStatus;
    private int bc_sync_try;
    /**
     * downVote and upvote are independent ints. Nothing stops both from being nonzero or negative,
     * and the class computes no net score from them.
     */
    private int downVote;
    private int upvote;
    private int userId;
    private String userName;
    private int votableId;
    /**
     * votableType is a free String; no fixed set of values is enforced here.
     */
    private String votableType;
    private String voteBcId;
    /**
     * voteId holds the int id and voteBcId the String one. They default to 0 and null until set
     * and are never cross-checked.
     */
    private int voteId;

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

    public int getDownVote() {
        return this.downVote;
    }

    public int getUpvote() {
        return this.upvote;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public int getVotableId() {
        return this.votableId;
    }

    public String getVotableType() {
        return this.votableType;
    }

    public String getVoteBcId() {
        return this.voteBcId;
    }

    public int getVoteId() {
        return this.voteId;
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

    public void setDownVote(int downVote) {
        this.downVote = downVote;
    }

    /**
     * The setter is spelled setUpvote with a lower-case v, unlike setDownVote, so name-based
     * mapping must use both spellings as written.
     */
    public void setUpvote(int upvote) {
        this.upvote = upvote;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVotableId(int votableId) {
        this.votableId = votableId;
    }

    public void setVotableType(String votableType) {
        this.votableType = votableType;
    }

    public void setVoteBcId(String voteBcId) {
        this.voteBcId = voteBcId;
    }

    public void setVoteId(int voteId) {
        this.voteId = voteId;
    }
}
