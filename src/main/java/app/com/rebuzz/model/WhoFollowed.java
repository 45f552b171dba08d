/*
 * Carries a follower summary for a profile, a title with lists of avatar strings and links, filled
 * from JSON by Gson and held inside User.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WhoFollowed implements Serializable {

    @SerializedName("avatars")
    @Expose
    private List<String> avatars = null;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("links")
    @Expose
    private List<Link> links = null;


    /**
     * An empty no-argument constructor, so each list stays null until JSON or a setter fills it.
     */
    public WhoFollowed(){


    }




    /**
     * Returns the stored list and not a copy, and null when avatars was absent.
     */
    public List<String> getAvatars() {
        return avatars;
    }
    public List<Link> getLinks() {
        return links;
    }
    public String getTitle() {
        return title;
    }
    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }
    public void setLinks(List<Link> links) {
        this.links = links;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
