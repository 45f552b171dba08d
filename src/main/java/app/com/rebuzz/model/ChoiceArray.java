/*
 * Holds one choice's title and its per and progress_bar values, all three as strings bound by
 * Gson, plus a winner flag.
 */
package app.com.rebuzz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChoiceArray implements Serializable {

    @SerializedName("choice_title")
    @Expose
    private String choiceTitle;
    @SerializedName("per")
    @Expose
    private String per;
    @SerializedName("progress_bar")
    @Expose
    private String progressBar;
    private boolean winner;

    public String getChoiceTitle() {
        return choiceTitle;
    }

    public String getPer() {
        return per;
    }

    public String getProgressBar() {
        return progressBar;
    }

    public boolean isWinner() {
        return winner;
    }

    public void setChoiceTitle(String choiceTitle) {
        this.choiceTitle = choiceTitle;
    }

    public void setIs_winner(boolean isWinner) {
        this.winner = isWinner;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public void setProgressBar(String progressBar) {
        this.progressBar = progressBar;
    }
}
