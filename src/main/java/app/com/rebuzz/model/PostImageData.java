/*
 * Holds one post's data for the app: its text, media (audio, video, an image list, a giphy URL and
 * an image URL), a poll, an embedded Rebuzz, reward and counter values, and the poster's name,
 * image and id. It is a plain mutable bean. Each getter returns exactly what the matching setter
 * last stored, with no validation or copying. Because it implements Serializable, Java
 * serialization writes it together with its nested objects. That fails with
 * NotSerializableException if any non-null nested object is not itself Serializable.
 */
package app.com.rebuzz.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding,
 * removing or retyping a field therefore makes earlier serialized copies unreadable. The fields
 * also carry no Gson annotations, so under Gson's default naming the Java field names themselves
 * would be the keys.
 */
public class PostImageData implements Serializable {

    private BuzzAudio buzzAudio;
    /**
     * buzzId, commentId and replyId start at 0, which is also Java's default for int. A reader
     * cannot tell an unset id from a stored 0.
     */
    private int buzzId = 0;
    /**
     * Starts null rather than empty, so callers must null-check before iterating. setBuzzImages
     * stores the caller's list itself, so later changes to that list show up here.
     */
    private List<BuzzImage> buzzImages = null;
    private String buzzText;
    private BuzzVideo buzzVideo;
    private int commentId = 0;
    private String giphyUrl;
    private String imageUrl;
    private Poll poll;
    private Rebuzz rebuzz;
    private int replyId = 0;
    private String rewardPrice;
    /**
     * This is a primitive int. Passing a null Integer to setReward_bar, such as an unset
     * Rebuzz.getRewardBar(), throws NullPointerException during unboxing.
     */
    private int reward_bar = 0;
    private int totalComments;
    /**
     * The field is spelled totalReBuzzes, but its accessors are getTotalRebuzzes and
     * setTotalRebuzzes. Anything that reads fields by name sees the capital-B spelling.
     */
    private int totalReBuzzes = 0;
    private int upVotes;
    /**
     * userHasRebuzz and userHasUpvoted are plain ints and are stored unchecked, so any integer a
     * caller passes is kept as is.
     */
    private int userHasRebuzz;
    private int userHasUpvoted;
    private String userImage;
    private String userName;
    private int user_id;

    public BuzzAudio getBuzzAudio() {
        return this.buzzAudio;
    }

    public int getBuzzId() {
        return this.buzzId;
    }

    public List<BuzzImage> getBuzzImages() {
        return this.buzzImages;
    }

    public String getBuzzText() {
        return this.buzzText;
    }

    public BuzzVideo getBuzzVideo() {
        return this.buzzVideo;
    }

    public int getCommentId() {
        return this.commentId;
    }

    public String getGiphyUrl() {
        return this.giphyUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public Poll getPoll() {
        return this.poll;
    }

    public Rebuzz getRebuzz() {
        return this.rebuzz;
    }

    public int getReplyId() {
        return this.replyId;
    }

    public String getRewardPrice() {
        return this.rewardPrice;
    }

    public int getReward_bar() {
        return this.reward_bar;
    }

    public int getTotalComments() {
        return this.totalComments;
    }

    public int getTotalRebuzzes() {
        return this.totalReBuzzes;
    }

    public int getUpVotes() {
        return this.upVotes;
    }

    public int getUserHasRebuzz() {
        return this.userHasRebuzz;
    }

    public int getUserHasUpvoted() {
        return this.userHasUpvoted;
    }

    public String getUserImage() {
        return this.userImage;
    }

    public String getUserName() {
        return this.userName;
    }

    public int getUser_id() {
        return this.user_id;
    }

    public void setBuzzAudio(BuzzAudio buzzAudio) {
        this.buzzAudio = buzzAudio;
    }

    public void setBuzzId(int buzzId) {
        this.buzzId = buzzId;
    }

    public void setBuzzImages(List<BuzzImage> buzzImages) {
        this.buzzImages = buzzImages;
    }

    public void setBuzzText(String buzzText) {
        this.buzzText = buzzText;
    }

    public void setBuzzVideo(BuzzVideo buzzVideo) {
        this.buzzVideo = buzzVideo;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setGiphyUrl(String giphyUrl) {
        this.giphyUrl = giphyUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    public void setRebuzz(Rebuzz rebuzz) {
        this.rebuzz = rebuzz;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public void setRewardPrice(String rewardPrice) {
        this.rewardPrice = rewardPrice;
    }

    public void setReward_bar(int reward_bar) {
        this.reward_bar = reward_bar;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public void setTotalRebuzzes(int totalRebuzzes) {
        this.totalReBuzzes = totalRebuzzes;
    }

    public void setUpVotes(int upVotes) {
        this.upVotes = upVotes;
    }

    public void setUserHasRebuzz(int userHasRebuzz) {
        this.userHasRebuzz = userHasRebuzz;
    }

    public void setUserHasUpvoted(int userHasUpvoted) {
        this.userHasUpvoted = userHasUpvoted;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
