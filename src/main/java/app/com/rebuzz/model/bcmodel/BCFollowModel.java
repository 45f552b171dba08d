/*
 * Holds one follow record as a mutable bean of ten private fields. Each field is read and replaced
 * through its own getter and setter, with no checks and no side effects, so values can be set in
 * any order.
 */
package app.com.rebuzz.model.bcmodel;

public class BCFollowModel {
    private int bcBlockNum;
    private int bcSyncStatus;
    private int bc_sync_try;
    /**
     * followBcId, followerName and userName start as null, and nothing here rejects a null passed
     * to their setters.
     */
    private String followBcId;
    private int followerId;
    private String followerName;
    /**
     * isFollow and isRunning are plain ints, not booleans. Any int is accepted and stored
     * unchanged, and both read 0 until they are set.
     */
    private int isFollow;
    private int isRunning;
    private int userId;
    private String userName;

    public int getBcBlockNum() {
        return this.bcBlockNum;
    }

    public int getBcSyncStatus() {
        return this.bcSyncStatus;
    }

    public int getBc_sync_try() {
        return this.bc_sync_try;
    }

    public String getFollowBcId() {
        return this.followBcId;
    }

    public int getFollowerId() {
        return this.followerId;
    }

    public String getFollowerName() {
        return this.followerName;
    }

    public int getIsFollow() {
        return this.isFollow;
    }

    public int getIsRunning() {
        return this.isRunning;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setBcBlockNum(int bcBlockNum) {
        this.bcBlockNum = bcBlockNum;
    }

    public void setBcSyncStatus(int bcSyncStatus) {
        this.bcSyncStatus = bcSyncStatus;
    }

    public void setBc_sync_try(int bc_sync_try) {
        this.bc_sync_try = bc_sync_try;
    }

    public void setFollowBcId(String followBcId) {
        this.followBcId = followBcId;
    }

    public void setFollowerId(int followerId) {
        this.followerId = followerId;
    }

    public void setFollowerName(String followerName) {
        this.followerName = followerName;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsRunning(int isRunning) {
        this.isRunning = isRunning;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
