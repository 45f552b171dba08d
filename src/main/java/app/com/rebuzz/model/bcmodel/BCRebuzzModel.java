/*
 * Holds one rebuzz record as a mutable bean of thirteen private fields, with matching getters and
 * setters that store and return values unchanged. Its counters are named syncTry and bcNo, where
 * the comment, follow, reply, review and vote models here use bc_sync_try and bcBlockNum, so
 * copying between them cannot rely on shared names.
 */
package app.com.rebuzz.model.bcmodel;

public class BCRebuzzModel {
    /**
     * actionType and actionTypeId are stored independently. Setting one never updates the other,
     * so callers must keep the two consistent themselves.
     */
    private String actionType;
    private int actionTypeId;
    private String bcId;
    private int bcNo;
    private int bcSyncStatus;
    private int currentUId;
    private String currentUserName;
    private String parentAuthor;
    /**
     * parentperlink is spelled as it stands, and its accessors are getParentperlink and
     * setParentperlink.
     */
    private String parentperlink;
    private String rebuzzPermalink;
    private String rebuzzText;
    private int rebuzzid;
    /**
     * syncTry starts at 0 and changes only through setSyncTry, since there is no increment method.
     * To raise it, a caller reads, adds one and writes back, e.g. getSyncTry() returns 2, then
     * setSyncTry(3).
     */
    private int syncTry;

    public String getActionType() {
        return this.actionType;
    }

    public int getActionTypeId() {
        return this.actionTypeId;
    }

    public String getBcId() {
        return this.bcId;
    }

    public int getBcNo() {
        return this.bcNo;
    }

    public int getBcSyncStatus() {
        return this.bcSyncStatus;
    }

    public int getCurrentUId() {
        return this.currentUId;
    }

    public String getCurrentUserName() {
        return this.currentUserName;
    }

    public String getParentAuthor() {
        return this.parentAuthor;
    }

    public String getParentperlink() {
        return this.parentperlink;
    }

    public String getRebuzzPermalink() {
        return this.rebuzzPermalink;
    }

    public String getRebuzzText() {
        return this.rebuzzText;
    }

    public int getRebuzzid() {
        return this.rebuzzid;
    }

    public int getSyncTry() {
        return this.syncTry;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setActionTypeId(int actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }

    public void setBcNo(int bcNo) {
        this.bcNo = bcNo;
    }

    public void setBcSyncStatus(int bcSyncStatus) {
        this.bcSyncStatus = bcSyncStatus;
    }

    public void setCurrentUId(int currentUId) {
        this.currentUId = currentUId;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    public void setParentAuthor(String parentAuthor) {
        this.parentAuthor = parentAuthor;
    }

    public void setParentperlink(String parentperlink) {
        this.parentperlink = parentperlink;
    }

    public void setRebuzzPermalink(String rebuzzPermalink) {
        this.rebuzzPermalink = rebuzzPermalink;
    }

    public void setRebuzzText(String rebuzzText) {
        this.rebuzzText = rebuzzText;
    }

    public void setRebuzzid(int rebuzzid) {
        this.rebuzzid = rebuzzid;
    }

    public void setSyncTry(int syncTry) {
        this.syncTry = syncTry;
    }
}
