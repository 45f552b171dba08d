/*
 * Carries earned and unearned achievement lists, bound by Gson from keys of those names, and is
 * Serializable so it can be passed whole.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Achievements implements Serializable {
    /**
     * Elements are Object, so Gson fills in generic maps, lists, strings or doubles; null if the
     * key is absent.
     */
    @Expose
    @SerializedName("earned")
    private List<Object> earned = null;

    public List<Object> getEarned ()
    {
        return earned;
    }

    @Expose
    @SerializedName("unearned")
    private List<Object> unearned = null;

    public List<Object> getUnearned ()
    {
        return unearned;
    }

    public void setEarned(List<Object> earned) {
        this.earned = earned;
    }

    public void setUnearned(List<Object> unearned) {
        this.unearned = unearned;
    }
}
