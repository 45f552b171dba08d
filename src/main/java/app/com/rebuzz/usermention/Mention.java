package app.com.rebuzz.usermention;

/**
 * One mention: who it names and where its text sits in the edit field. Offset and length are
 * filled in by Mentions when the mention is inserted; addMentions takes them as given.
 */
public class Mention implements Mentionable {
    private Integer mentionId;
    private String mentionName;
    private String mentionType;
    private int mentionOffset;
    private int mentionLength;

    public void setMentionId(Integer mentionId) {
        this.mentionId = mentionId;
    }

    public void setMentionName(String mentionName) {
        this.mentionName = mentionName;
    }

    public void setMentionType(String mentionType) {
        this.mentionType = mentionType;
    }

    public void setMentionOffset(int mentionOffset) {
        this.mentionOffset = mentionOffset;
    }

    public void setMentionLength(int mentionLength) {
        this.mentionLength = mentionLength;
    }

    public int getMentionOffset() {
        return mentionOffset;
    }

    public int getMentionLength() {
        return mentionLength;
    }

    @Override
    public Integer getMentionId() {
        return mentionId;
    }

    @Override
    public String getMentionName() {
        return mentionName;
    }

    @Override
    public String getTypeName() {
        return mentionType;
    }
}
