/*
 * Holds one conversation's messages in a list that is created empty and handed out directly, so
 * callers add to it in place.
 */
package app.com.rebuzz.fcmservice;

import java.util.ArrayList;

public class Conversation {
    private ArrayList<Message> listMessageData=new ArrayList<Message>();

    public Conversation(){

    }

    public ArrayList<Message> getListMessageData() {
        return listMessageData;
    }
}
