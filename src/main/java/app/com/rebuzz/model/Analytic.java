/*
 * Holds one analytics tile, a count with a title and subtitle, bound by Gson.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Analytic implements Serializable {
    @Expose
    @SerializedName("count")
    private int count;

    /**
     * Boxes the int, so this never returns null.
     */
    public Integer getCount ()
    {
        return count;
    }

    @Expose
    @SerializedName("sub_title")
    private String subTitle = "";

    public String getSubTitle ()
    {
        return subTitle;
    }

    @Expose
    @SerializedName("title")
    private String title = "";

    public String getTitle ()
    {
        return title;
    }
    /**
     * Unboxes its argument: passing null throws NullPointerException.
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    public void setSubTitle(String sub_title) {
        this.subTitle = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
