/*
 * Groups autocomplete results, matching tags and users plus a see-more value, as Gson reads them
 * from the tags, users and see_more_user keys.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AutocompleteData implements Serializable {
    @Expose
    @SerializedName("tags")
    private List<Tag> tags = null;

    public List<Tag> getTags() {
        return tags;
    }

    @Expose
    @SerializedName("see_more_user")
    private String seeMoreUser;

    public String getSeeMoreUser ()
    {
        return seeMoreUser;
    }

    @Expose
    @SerializedName("users")
    private List<User> users = null;

    public List<User> getUsers() {
        return users;
    }
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public void setSeeMoreUser(String see_more_user) {
        this.seeMoreUser = see_more_user;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
