/*
 * Serializable pair of a flag id and name, mapped from the JSON keys flag_id and flag_name, so a
 * whole flag can travel through Java serialization.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Flag implements Serializable{
    @SerializedName("flag_id")
    @Expose
    private Integer flagId;
    @SerializedName("flag_name")
    @Expose
    private String flagName;

    public Integer getFlagId() {
        return flagId;
    }

    public String getFlagName() {
        return flagName;
    }

    public void setFlagId(Integer flagId) {
        this.flagId = flagId;
    }

    public void setFlagName(String flagName) {
        this.flagName = flagName;
    }
}
