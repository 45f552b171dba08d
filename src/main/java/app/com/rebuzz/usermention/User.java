package app.com.rebuzz.usermention;

/**
 * A mention suggestion built from one row of the server's people search. mentionText is the text a
 * mention of this user puts in the field ("@" and the user name), type is "user".
 */
public class User {
    private final Integer user_id;
    private final String mentionText;
    private final String type;
    private final String displayName;
    private final String userImage;

    public User(Integer user_id, String mentionText, String type, String displayName, String userImage) {
        this.user_id = user_id;
        this.mentionText = mentionText;
        this.type = type;
        this.displayName = displayName;
        this.userImage = userImage;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public String getFullName() {
        return mentionText;
    }

    public String getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUserImage() {
        return userImage;
    }
}
