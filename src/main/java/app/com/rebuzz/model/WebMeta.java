/*
 * Holds the preview data for a linked web page or video, filled from JSON by Gson, with getters
 * for every field and setters only for the web_ fields.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebMeta implements Serializable {

    @SerializedName("web_image")
    @Expose
    private String webImage;
    @SerializedName("web_link")
    @Expose
    private String webLink;
    @SerializedName("web_source_url")
    @Expose
    private String webSourceUrl;
    @SerializedName("web_title")
    @Expose
    private String webTitle;
    @SerializedName("web_description")
    @Expose
    private String webDescription;
    /**
     * These initializers hold only when the key is missing, since Gson builds the object through
     * its no-argument constructor; an explicit JSON null replaces them.
     */
    @SerializedName("youtube_id")
    @Expose
    private String youtubeId= "";
    /**
     * No setter exists, so outside of deserialization it always stays web.
     */
    @SerializedName("type")
    @Expose
    private String type = "web";

    public String getType() {
        return type;
    }

    public String getWebDescription() {
        return webDescription;
    }

    public String getWebImage() {
        return webImage;
    }

    public String getWebLink() {
        return webLink;
    }

    public String getWebSourceUrl() {
        return webSourceUrl;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setWebDescription(String webDescription) {
        this.webDescription = webDescription;
    }

    public void setWebImage(String webImage) {
        this.webImage = webImage;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public void setWebSourceUrl(String webSourceUrl) {
        this.webSourceUrl = webSourceUrl;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }
}
