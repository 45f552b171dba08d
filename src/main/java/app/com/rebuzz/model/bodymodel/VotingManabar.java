package app.com.rebuzz.model.bodymodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VotingManabar implements Serializable {

    @SerializedName("current_mana")
    @Expose
    private String currentMana;
    /**
     * Boxed Integer, so a missing timestamp stays null; unboxing without a check throws
     * NullPointerException.
     */
    @SerializedName("last_update_time")
    @Expose
    private Integer lastUpdateTime;

    /**
     * This method is used to get current mana value.
     *
     * @return currentMana
     */
    public String getCurrentMana() {
        return currentMana;
    }

    /**
     * This method get last update time.
     *
     * @return lastUpdateTime
     */
    public Integer getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * This method set the current mana value.
     *
     * @param currentMana
     */
    public void setCurrentMana(String currentMana) {
        this.currentMana = currentMana;
    }

    /**
     * This method set last update time.
     *
     * @param lastUpdateTime
     */
    public void setLastUpdateTime(Integer lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

}
