/*
 * Holds one authority object nested inside an Account: a weight threshold plus the account and key
 * entry lists that Gson reads from the matching JSON keys.
 */
package app.com.rebuzz.model.bodymodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Active implements Serializable{

    @SerializedName("account_auths")
    @Expose
    private List<Object> accountAuths = null;
    /**
     * Each inner list is one JSON array read as strings. Gson turns numeric elements into their
     * text, so any weight in it stays a string that callers must parse.
     */
    @SerializedName("key_auths")
    @Expose
    private List<List<String>> keyAuths = null;
    @SerializedName("weight_threshold")
    @Expose
    private Integer weightThreshold;

    public List<Object> getAccountAuths() {
        return accountAuths;
    }

    public void setAccountAuths(List<Object> accountAuths) {
        this.accountAuths = accountAuths;
    }

    public List<List<String>> getKeyAuths() {
        return keyAuths;
    }

    public void setKeyAuths(List<List<String>> keyAuths) {
        this.keyAuths = keyAuths;
    }

    public Integer getWeightThreshold() {
        return weightThreshold;
    }

    public void setWeightThreshold(Integer weightThreshold) {
        this.weightThreshold = weightThreshold;
    }

}
