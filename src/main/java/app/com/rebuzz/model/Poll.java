/*
 * Holds one poll's state as Gson binds it from JSON, with the choices kept in a list of
 * ChoiceArray objects. Every field is boxed, so any of them can be null when its key is absent.
 * Getters and setters read and write the fields directly.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Poll implements Serializable {
    /**
     * isContinue and isMyPoll are boxed Booleans, so unboxing a null one in an if condition throws
     * NullPointerException.
     */
    @SerializedName("is_continue")
    @Expose
    private Boolean isContinue;
    @SerializedName("is_my_poll")
    @Expose
    private Boolean isMyPoll;
    /**
     * myChoice, winner and votes are Integers that stay null when their keys are missing.
     */
    @SerializedName("my_choice")
    @Expose
    private Integer myChoice;
    @SerializedName("winner")
    @Expose
    private Integer winner;
    @SerializedName("votes")
    @Expose
    private Integer votes;
    /**
     * Null rather than empty when choice_array is missing, and getChoiceArray returns the stored
     * list itself rather than a copy.
     */
    @SerializedName("choice_array")
    @Expose
    private List<ChoiceArray> choiceArray = null;
    /**
     * Bound from the key remaining_time, not from a key named pollTime, and kept as the raw
     * string.
     */
    @SerializedName("remaining_time")
    @Expose
    private String pollTime;

    public List<ChoiceArray> getChoiceArray() {
        return choiceArray;
    }

    public void setChoiceArray(List<ChoiceArray> choiceArray) {
        this.choiceArray = choiceArray;
    }

    public Boolean getIsContinue() {
        return isContinue;
    }

    public void setIsContinue(Boolean isContinue) {
        this.isContinue = isContinue;
    }

    public Boolean getIsMyPoll() {
        return isMyPoll;
    }

    public void setIsMyPoll(Boolean isMyPoll) {
        this.isMyPoll = isMyPoll;
    }

    public Integer getMyChoice() {
        return myChoice;
    }

    public void setMyChoice(Integer myChoice) {
        this.myChoice = myChoice;
    }

    public Integer getWinner() {
        return winner;
    }

    public void setWinner(Integer winner) {
        this.winner = winner;
    }

    public Integer getVotes() {
        return votes;
    }

    public void setVotes(Integer votes) {
        this.votes = votes;
    }

    public String getPollTime() {
        return pollTime;
    }

    public void setPollTime(String pollTime) {
        this.pollTime = pollTime;
    }
}
