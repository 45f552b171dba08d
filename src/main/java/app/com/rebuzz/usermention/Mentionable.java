package app.com.rebuzz.usermention;

/**
 * A mention placed in an edit field, as read back by the screens that turn mentions into the
 * links sent with a buzz, comment or reply.
 */
public interface Mentionable {

    Integer getMentionId();

    /**
     * The exact text the mention occupies in the field, for example "@bob".
     */
    String getMentionName();

    /**
     * "user" for an account mention.
     */
    String getTypeName();
}
