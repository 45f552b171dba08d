/*
 * Plain holder for one signed action: the action type fields, the target's author, permlink and
 * title, reference block values, expiration, the signature string and the acting user. Unlike the
 * account classes, it has no Gson annotations and does not implement Serializable. Its getters and
 * setters only read and replace the fields declared at the bottom, so whatever fills the object
 * decides which values are present.
 */
package app.com.rebuzz.model.steemmodel;

public class SignatureTable {

    public String getActionType() {
        return actionType;
    }

    /**
     * Primitive int, so an id that was never set reads as 0 and cannot be told apart from a real
     * 0; getUserId and getVotableId behave the same way.
     */
    public int getActionTypeId() {
        return actionTypeId;
    }

    public String getActionTypeText() {
        return actionTypeText;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getParentAuthor() {
        return parentAuthor;
    }

    public String getParentPermLink() {
        return parentPermLink;
    }

    public String getParent_title() {
        return parent_title;
    }

    public String getPermLink() {
        return permLink;
    }

    /**
     * Reference block values are kept as strings, so nothing here checks or converts their numeric
     * form.
     */
    public String getRefBlockNum() {
        return refBlockNum;
    }

    public String getRefBlockPrefix() {
        return refBlockPrefix;
    }

    public String getSignature() {
        return signature;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getVotableId() {
        return votableId;
    }

    public String getVotableType() {
        return votableType;
    }

    /**
     * Setters store values without checks, and any String field may be left null.
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setActionTypeId(int actionTypeId) {
        this.actionTypeId = actionTypeId;
    }

    public void setActionTypeText(String actionTypeText) {
        this.actionTypeText = actionTypeText;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setParentAuthor(String parentAuthor) {
        this.parentAuthor = parentAuthor;
    }

    public void setParentPermLink(String parentPermLink) {
        this.parentPermLink = parentPermLink;
    }

    public void setParent_title(String parent_title) {
        this.parent_title = parent_title;
    }

    public void setPermLink(String permLink) {
        this.permLink = permLink;
    }

    public void setRefBlockNum(String refBlockNum) {
        this.refBlockNum = refBlockNum;
    }

    public void setRefBlockPrefix(String refBlockPrefix) {
        this.refBlockPrefix = refBlockPrefix;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVotableId(int votableId) {
        this.votableId = votableId;
    }

    public void setVotableType(String votableType) {
        this.votableType = votableType;
    }

    /**
     * The fields come after the accessors, and Java allows this because field order in a class
     * body does not limit access from its methods.
     */
    private String actionType;
    private int actionTypeId;
    private String actionTypeText;
    private String expiration;
    private String parentAuthor;
    private String parentPermLink;
    private String parent_title;
    private String permLink;
    private String refBlockNum;
    private String refBlockPrefix;
    /**
     * Stored exactly as given, with no encoding or length check.
     */
    private String signature;
    private int userId;
    private String userName;
    private int votableId;
    private String votableType;

}
