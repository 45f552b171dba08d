package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String, force_update included, so callers compare its text. No serialVersionUID
 * is declared, so adding or removing fields changes the derived one and stored instances stop
 * loading.
 */
public class Popup implements Serializable{

    @SerializedName("button1")
    @Expose
    private String button1;
    @SerializedName("button2")
    @Expose
    private String button2;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Kept as text. Gson's string adapter also accepts a JSON boolean or number here, so true
     * arrives as "true" and 1 as "1".
     */
    @SerializedName("force_update")
    @Expose
    private String forceUpdate;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("url")
    @Expose
    private String url;

    /**
     * No args constructor for use in serialization
     *
     */
    public Popup() {
    }

    /**
     *
     * @return
     * The button1
     */
    public String getButton1() {
        return button1;
    }

    /**
     *
     * @param button1
     * The button1
     */
    public void setButton1(String button1) {
        this.button1 = button1;
    }

    /**
     *
     * @return
     * The button2
     */
    public String getButton2() {
        return button2;
    }

    /**
     *
     * @param button2
     * The button2
     */
    public void setButton2(String button2) {
        this.button2 = button2;
    }

    /**
     *
     * @return
     * The description
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param description
     * The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *
     * @return
     * The forceUpdate
     */
    public String getForceUpdate() {
        return forceUpdate;
    }

    /**
     *
     * @param forceUpdate
     * The force_update
     */
    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     *
     * @return
     * The title
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @param title
     * The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     *
     * @return
     * The url
     */
    public String getUrl() {
        return url;
    }

    /**
     *
     * @param url
     * The url
     */
    public void setUrl(String url) {
        this.url = url;
    }

}
