/*
 * Plain holder for a group's id, image, name, type and two member lists. It has no Gson
 * annotations, so any JSON mapping would use the camelCase field names even though the accessors
 * are named in snake_case.
 */
package app.com.rebuzz.model;

import java.util.ArrayList;
import java.util.List;

public class FcmGroupDetail {

    String fcmGroupId;
    String groupImage;
    String groupName;
    /**
     * Two member lists are kept side by side, one an ArrayList and one a List. Each setter stores
     * the caller's list itself, so later changes to that list show through here.
     */
    ArrayList<String> members;
    List<String> memberIds;
    String type;

    public String getFcm_group_id() {
        return fcmGroupId;
    }

    public void setFcm_group_id(String fcm_group_id) {
        this.fcmGroupId = fcm_group_id;
    }

    public String getGroup_image() {
        return groupImage;
    }

    public void setGroup_image(String group_image) {
        this.groupImage = group_image;
    }

    public String getGroup_name() {
        return groupName;
    }

    public void setGroup_name(String group_name) {
        this.groupName = group_name;
    }

    public ArrayList<String> getMember() {
        return members;
    }

    public void setMember(ArrayList<String> member) {
        this.members = member;
    }

    public List<String> getMemberid() {
        return memberIds;
    }

    public void setMemberid(List<String> memberid) {
        this.memberIds = memberid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
