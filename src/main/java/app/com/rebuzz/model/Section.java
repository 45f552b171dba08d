/*
 * Describes one named section of a feed as decoded by Gson: its labels, a count and the list of
 * activity entries shown in it. Callers read the fields through plain getters and setters.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Section implements Serializable {

    @SerializedName("section_name")
    @Expose
    private String sectionName;
    @SerializedName("section_view")
    @Expose
    private String sectionView;
    /**
     * viewType and sectionView are both free-form strings taken as sent, with no check against a
     * fixed set of values.
     */
    @SerializedName("view_type")
    @Expose
    private String viewType;
    /**
     * Boxed, so it is null when the key is missing; it is not derived from the size of the
     * activities list.
     */
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;
    /**
     * Filled from the JSON key activities. It stays null when that key is absent, so callers must
     * check it before iterating.
     */
    @SerializedName("activities")
    @Expose
    private List<ActivityRebuzzModule> activityRebuzzModuleList = null;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionView() {
        return sectionView;
    }

    public void setSectionView(String sectionView) {
        this.sectionView = sectionView;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public List<ActivityRebuzzModule> getActivityRebuzzModuleList() {
        return activityRebuzzModuleList;
    }

    public void setActivityRebuzzModuleList(List<ActivityRebuzzModule> activityRebuzzModuleList) {
        this.activityRebuzzModuleList = activityRebuzzModuleList;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
}
