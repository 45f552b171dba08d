package app.com.rebuzz.fcmservice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat friends already in a conversation, passed as one Serializable Intent extra
 * ("already_frnd_ids") to ComposeMessageActivity.
 */
public class ListFriend implements Serializable {

    private List<Friend> listFriend = new ArrayList<>();

    public List<Friend> getListFriend() {
        return listFriend;
    }
}
