/*
 * Maps one JSON object to Java through Gson. Each private field carries @SerializedName, which
 * gives the snake_case key it reads and writes. Each also carries @Expose, which keeps it in both
 * directions when Gson is built with excludeFieldsWithoutExposeAnnotation and has no effect
 * otherwise. The numeric fields are boxed Integers, so any key missing from the JSON leaves its
 * field null.
 */
package app.com.rebuzz.model.bcmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BcDatum {
    /**
     * The JSON key bc_id fills bcId. Renaming the Java field does not change parsing, but changing
     * the annotation string changes which key is read.
     */
    @Expose
    @SerializedName("bc_id")
    private String bcId;
    @Expose
    @SerializedName("bc_status")
    private Integer bcStatus;
    @Expose
    @SerializedName("bc_type")
    private String bcType;
    @Expose
    @SerializedName("buzz_id")
    private Integer buzzId;
    /**
     * comment_id, reply_id, user_id and vote_id keep snake_case Java names, unlike bcId and
     * buzzId. Their accessors therefore read getComment_id, getReply_id, getUser_id and
     * getVote_id.
     */
    @Expose
    @SerializedName("comment_id")
    private Integer comment_id;
    @Expose
    @SerializedName("rebuzz_id")
    private Integer rebuzzId;
    @Expose
    @SerializedName("reply_id")
    private Integer reply_id;
    @Expose
    @SerializedName("user_id")
    private Integer user_id;
    @Expose
    @SerializedName("vote_id")
    private Integer vote_id;

    public String getBcId() {
        return this.bcId;
    }

    public Integer getBcStatus() {
        return this.bcStatus;
    }

    public String getBcType() {
        return this.bcType;
    }

    public Integer getBuzzId() {
        return this.buzzId;
    }

    public Integer getComment_id() {
        return this.comment_id;
    }

    public Integer getRebuzzId() {
        return this.rebuzzId;
    }

    public Integer getReply_id() {
        return this.reply_id;
    }

    public Integer getUser_id() {
        return this.user_id;
    }

    public Integer getVote_id() {
        return this.vote_id;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }

    public void setBcStatus(Integer bcStatus) {
        this.bcStatus = bcStatus;
    }

    public void setBcType(String bcType) {
        this.bcType = bcType;
    }

    public void setBuzzId(Integer buzzId) {
        this.buzzId = buzzId;
    }

    public void setComment_id(Integer comment_id) {
        this.comment_id = comment_id;
    }

    public void setRebuzzId(Integer rebuzzId) {
        this.rebuzzId = rebuzzId;
    }

    public void setReply_id(Integer reply_id) {
        this.reply_id = reply_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public void setVote_id(Integer vote_id) {
        this.vote_id = vote_id;
    }
}
