/*
 * Holds one audio attachment as Gson reads it. Each field is bound to the snake_case JSON key
 * named in its @SerializedName. Serializable lets an instance be written whole with Java
 * serialization.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BuzzAudio implements Serializable {

    /**
     * Boxed, so the id stays null when audio_id is missing, and unboxing it into an int throws
     * NullPointerException.
     */
    @SerializedName("audio_id")
    @Expose
    private Integer audioId;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("media_type")
    @Expose
    private String mediaType;

    public Integer getAudioId() {
        return audioId;
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setAudioId(Integer audioId) {
        this.audioId = audioId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
