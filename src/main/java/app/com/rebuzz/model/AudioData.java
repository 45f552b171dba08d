/*
 * Serializable holder for one audio item's file name, title, display name, duration and id, with
 * no JSON mapping; every field starts empty, so getters return "" rather than null until set.
 */
package app.com.rebuzz.model;

import java.io.Serializable;

public class AudioData implements Serializable {

    /**
     * Package-private, so classes in this package can read or write the fields without the
     * accessors.
     */
    String fileName = "";
    String title = "";
    String displayName = "";
    String duration = "";
    String id = "";

    public String getDisplayName() {
        return displayName;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }


    public String getTitle() {
        return title;
    }

    public String get_Id() {
        return id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void set_Id(String id) {
        this.id = id;
    }
}
