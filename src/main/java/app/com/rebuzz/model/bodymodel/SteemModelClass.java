/*
 * Maps a JSON object onto Java fields through Gson SerializedName keys and exposes each field
 * through a plain getter and setter. Implementing Serializable lets an instance go through Java
 * serialization, but that also needs the Account it holds to be serializable.
 */
package app.com.rebuzz.model.bodymodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SteemModelClass implements Serializable {

    /**
     * Starts null and stays null when the JSON has no scope key, so callers of getScope must allow
     * for null.
     */
    @SerializedName("scope")
    @Expose
    private List<String> scope = null;
    @SerializedName("account")
    @Expose
    private Account account;
    /**
     * Bound to the JSON key "_id", so the field can be renamed freely but the annotation value
     * must stay.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("user")
    @Expose
    private String user;
    /**
     * Typed as Object, so Gson fills it with generic maps, lists, strings, numbers or booleans
     * that match the JSON shape.
     */
    @SerializedName("user_metadata")
    @Expose
    private Object userMetadata;

    public Account getAccount() {
        return account;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getScope() {
        return scope;
    }

    public String getUser() {
        return user;
    }

    public Object getUserMetadata() {
        return userMetadata;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScope(List<String> scope) {
        this.scope = scope;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserMetadata(Object userMetadata) {
        this.userMetadata = userMetadata;
    }
}
