/*
 * Holds an account's active authority block as Gson decodes it: weight_threshold, key_auths as
 * lists of strings, and account_auths as untyped objects. Any key absent from the JSON leaves its
 * field null.
 */
package app.com.rebuzz.model.steemmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Active implements Serializable {

    @SerializedName("account_auths")
    @Expose
    private List<Object> accountAuths = null;
    /**
     * Each inner list holds the strings of one JSON array, and a number inside it is kept as its
     * text.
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

    public List<List<String>> getKeyAuths() {
        return keyAuths;
    }

    public Integer getWeightThreshold() {
        return weightThreshold;
    }

    public void setAccountAuths(List<Object> accountAuths) {
        this.accountAuths = accountAuths;
    }

    public void setKeyAuths(List<List<String>> keyAuths) {
        this.keyAuths = keyAuths;
    }

    public void setWeightThreshold(Integer weightThreshold) {
        this.weightThreshold = weightThreshold;
    }

}
