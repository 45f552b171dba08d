/*
 * Carries four string values named active, memo, owner and posting. Gson binds each one to the
 * JSON key of the same name through @SerializedName. The getters and setters store and return the
 * strings unchanged, with no checks.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrivateKeys implements Serializable{

    @SerializedName("active")
    @Expose
    private String active;
    @SerializedName("memo")
    @Expose
    private String memo;
    @SerializedName("owner")
    @Expose
    private String owner;
    @SerializedName("posting")
    @Expose
    private String posting;

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getPosting() {
        return posting;
    }

    public void setPosting(String posting) {
        this.posting = posting;
    }

}
