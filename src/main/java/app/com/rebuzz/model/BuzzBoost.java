/*
 * Holds the settings of a boost or reboost in a plain Serializable bean with no Gson annotations.
 * Amounts, tags, title, note and expiry time are strings. The buzz, boost and outboost identifiers
 * and the boost time are primitives, so each reads 0 until it is set.
 */
package app.com.rebuzz.model;

import java.io.Serializable;

public class BuzzBoost implements Serializable {

    private String trendingBoostAmount;
    private int trendingBuzzId;
    /**
     * Starts as an empty string, unlike the other String fields, which start null. Reading the
     * tags before setBoostTags is called therefore yields "" rather than null.
     */
    private String boostTags = "";
    private String boostTitle;
    private String boostContent;
    private String boostAmount;
    private String boostNote;
    private String boostExpireTime;
    private int boostId;
    private int outboost_id;
    /**
     * The field is named isReboost, but its accessors are isReboost() and setReboost(). That
     * matches the JavaBean form for a boolean property called reboost.
     */
    private boolean isReboost;
    /**
     * Stored as a primitive long, so the time can hold values beyond the int maximum of
     * 2147483647; it reads 0 until setBoost_time is called.
     */
    private long boost_time;

    public String getBoostAmount() {
        return boostAmount;
    }

    public String getBoostContent() {
        return boostContent;
    }

    public String getBoostExpireTime() {
        return boostExpireTime;
    }

    public int getBoostId() {
        return boostId;
    }

    public String getBoostNote() {
        return boostNote;
    }

    public String getBoostTags() {
        return boostTags;
    }

    public String getBoostTitle() {
        return boostTitle;
    }

    public long getBoost_time() {
        return boost_time;
    }

    public int getOutboost_id() {
        return outboost_id;
    }

    public String getTrendingBoostAmount() {
        return trendingBoostAmount;
    }

    public int getTrendingBuzzId() {
        return trendingBuzzId;
    }

    public boolean isReboost() {
        return isReboost;
    }

    public void setBoostAmount(String boostAmount) {
        this.boostAmount = boostAmount;
    }

    public void setBoostContent(String boostContent) {
        this.boostContent = boostContent;
    }

    public void setBoostExpireTime(String boostExpireTime) {
        this.boostExpireTime = boostExpireTime;
    }

    public void setBoostId(int boostId) {
        this.boostId = boostId;
    }

    public void setBoostNote(String boostNote) {
        this.boostNote = boostNote;
    }

    public void setBoostTags(String boostTags) {
        this.boostTags = boostTags;
    }

    public void setBoostTitle(String boostTitle) {
        this.boostTitle = boostTitle;
    }

    public void setBoost_time(long boost_time) {
        this.boost_time = boost_time;
    }

    public void setOutboost_id(int outboost_id) {
        this.outboost_id = outboost_id;
    }

    public void setReboost(boolean reboost) {
        isReboost = reboost;
    }

    public void setTrendingBoostAmount(String trendingBoostAmount) {
        this.trendingBoostAmount = trendingBoostAmount;
    }

    public void setTrendingBuzzId(int trendingBuzzId) {
        this.trendingBuzzId = trendingBuzzId;
    }
}
