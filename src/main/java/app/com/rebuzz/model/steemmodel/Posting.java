/*
 * Holds the posting authority block as Gson decodes it, with the same keys as Active and Owner.
 * Here account_auths is typed as a list of string lists, so each entry must be a JSON array of
 * strings or numbers, and an object entry makes decoding fail.
 */
package app.com.rebuzz.model.steemmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Posting implements Serializable {

    @SerializedName("account_auths")
    @Expose
    private List<List<String>> accountAuths = null;
    @SerializedName("key_auths")
    @Expose
    private List<List<String>> keyAuths = null;
    /**
     * Integer, so a missing threshold reads back as null, not 0.
     */
    @SerializedName("weight_threshold")
    @Expose
    private Integer weightThreshold;

    public List<List<String>> getAccountAuths() {
        return accountAuths;
    }

    public List<List<String>> getKeyAuths() {
        return keyAuths;
    }

    public Integer getWeightThreshold() {
        return weightThreshold;
    }

    public void setAccountAuths(List<List<String>> accountAuths) {
        this.accountAuths = accountAuths;
    }

    public void setKeyAuths(List<List<String>> keyAuths) {
        this.keyAuths = keyAuths;
    }

    public void setWeightThreshold(Integer weightThreshold) {
        this.weightThreshold = weightThreshold;
    }

}
