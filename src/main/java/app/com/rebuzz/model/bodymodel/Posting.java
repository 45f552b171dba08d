package app.com.rebuzz.model.bodymodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Posting authority of an account: weight threshold,
 * account auths and key auths.
 */
public class Posting implements Serializable {

    @SerializedName("account_auths")
    @Expose
    private List<List<String>> accountAuths = null;
    @SerializedName("key_auths")
    @Expose
    private List<List<String>> keyAuths = null;
    /**
     * Boxed Integer keeps a missing threshold null rather than 0; unboxing it without a check
     * throws NullPointerException.
     */
    @SerializedName("weight_threshold")
    @Expose
    private Integer weightThreshold;

    /**
     * This method uses for get account auth value in
     * any list format
     *
     * @return accountAuths
     */
    public List<List<String>> getAccountAuths() {
        return accountAuths;
    }

    /**
     * This method uses for get key values in any format
     *
     * @return keyAuths
     */
    public List<List<String>> getKeyAuths() {
        return keyAuths;
    }

    /**
     * This method uses for get weightThreshold.
     *
     * @return weightThreshold
     */
    public Integer getWeightThreshold() {
        return weightThreshold;
    }

    /**
     * this method set values in account auths.
     *
     * @param accountAuths
     */
    public void setAccountAuths(List<List<String>> accountAuths) {
        this.accountAuths = accountAuths;
    }

    /**
     * this method set values in key auths.
     *
     * @param keyAuths
     */
    public void setKeyAuths(List<List<String>> keyAuths) {
        this.keyAuths = keyAuths;
    }

    /**
     * Stores the value as given, including null.
     */
    public void setWeightThreshold(Integer weightThreshold) {
        this.weightThreshold = weightThreshold;
    }

}
