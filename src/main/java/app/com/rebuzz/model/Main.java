/*
 * Top-level API response that Gson reads into one object. It holds account fields (access_token,
 * account_type, id, username, user_id, media_path), call status (status, status_api_code) and
 * payload sections (autocomplete_data, data, sync_data with sync_date). Which sections are filled
 * depends on the JSON; any key that is not present leaves its field null, so callers must check
 * before use.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Main implements Serializable {

    /**
     * The field name differs from the key access_token; the annotation, not the spelling, decides
     * the mapping.
     */
    @SerializedName("access_token")
    @Expose
    private String accesTokenInsta;
    @SerializedName("account_type")
    @Expose
    private String accountType;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("media_path")
    @Expose
    private String media_path;
    /**
     * user_id is read as a String here, unlike the Integer user_id in the other models, so ids
     * from this response need converting before they are compared with those.
     */
    @SerializedName("user_id")
    @Expose
    private String userIdInsta;
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * status_api_code is a boxed Integer and status a String; both are null if absent, so a
     * numeric check must guard against null before unboxing.
     */
    @SerializedName("status_api_code")
    @Expose
    private Integer statusApiCode;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("sync_date")
    @Expose
    private String syncDate;

    @SerializedName("autocomplete_data")
    @Expose
    private AutocompleteData autocompleteData;

    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Set to null explicitly, which is also the default, so a response without sync_data yields
     * null and not an empty list. The getter returns the stored list itself.
     */
    @SerializedName("sync_data")
    @Expose
    private List<SyncDatum> syncData = null;

    public String getAccesTokenInsta() {
        return accesTokenInsta;
    }

    public String getAccountType() {
        return accountType;
    }

    public AutocompleteData getAutocompleteData() {
        return autocompleteData;
    }

    public Data getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getMedia_path() {
        return media_path;
    }

    public String getStatus() {
        return status;
    }

    public Integer getStatusApiCode() {
        return statusApiCode;
    }

    public List<SyncDatum> getSyncData() {
        return syncData;
    }

    public String getSyncDate() {
        return syncDate;
    }

    public String getUserIdInsta() {
        return userIdInsta;
    }

    public String getUsername() {
        return username;
    }

    public void setAccesTokenInsta(String accesTokenInsta) {
        this.accesTokenInsta = accesTokenInsta;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAutocompleteData(AutocompleteData autocompleteData) {
        this.autocompleteData = autocompleteData;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMedia_path(String media_path) {
        this.media_path = media_path;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusApiCode(Integer statusApiCode) {
        this.statusApiCode = statusApiCode;
    }

    public void setSyncData(List<SyncDatum> syncData) {
        this.syncData = syncData;
    }

    public void setSyncDate(String syncDate) {
        this.syncDate = syncDate;
    }

    public void setUserIdInsta(String userIdInsta) {
        this.userIdInsta = userIdInsta;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
