/*
 * Vote request values: the constructor sets the item id, vote flags, type, device id and version
 * code, while device_type keeps 0 and client_lib keeps 1.
 */
package app.com.rebuzz.model.bodymodel;

public class VoteData {

    public int id = 0,  device_type = 0;
    public int user_has_upvoted = 0, user_has_downvoted = 0;
    public String type = "";
    public String device_id ;
     public int version_code ,client_lib = 1;

    public VoteData(int id, int user_has_upvoted, int user_has_downvoted, String type,String device_id,int version_code) {
        this.id = id;
        this.user_has_upvoted = user_has_upvoted;
        this.user_has_downvoted = user_has_downvoted;
        this.type = type;
        this.device_id=device_id;
        this.version_code=version_code;
    }

}
