package app.com.rebuzz.model.bodymodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Owner authority of an account: weight threshold,
 * account auths and key auths.
 */
public class Owner implements Serializable {

    @SerializedName("account_auths")
    @Expose
    private List<Object> accountAuths = null;
    /**
     * Each inner list is one key entry held as strings; check its size before indexing into it.
     */
    @SerializedName("key_auths")
    @Expose
    private List<List<String>> keyAuths = null;
    /**
     * Boxed Integer, so an absent threshold stays null instead of reading as 0.
     */
    @SerializedName("weight_threshold")
    @Expose
    private Integer weightThreshold;

    /**
     * This method uses for get account auths from POJO class.
     *
     * @return accountAuths
     */
    public List<Object> getAccountAuths() {
        return accountAuths;
    }

    /**
     * This method uses for get key auth from Pojo class.
     *
     * @return keyAuths
     */
    public List<List<String>> getKeyAuths() {
        return keyAuths;
    }

    /**
     * This method uses for getting weight threshold.
     *
     * @return weightThreshold
     */
    public Integer getWeightThreshold() {
        return weightThreshold;
    }

    /**
     * This method uses for set account auth into param.
     *
     * @param accountAuths
     */
    public void setAccountAuths(List<Object> accountAuths) {
        this.accountAuths = accountAuths;
    }

    /**
     * This method uses for set values in key auth.
     *
     * @param keyAuths
     */
    public void setKeyAuths(List<List<String>> keyAuths) {
        this.keyAuths = keyAuths;
    }

    /**
     * This method uses for set weight threshold.
     *
     * @param weightThreshold
     */
    public void setWeightThreshold(Integer weightThreshold) {
        this.weightThreshold = weightThreshold;
    }

}
