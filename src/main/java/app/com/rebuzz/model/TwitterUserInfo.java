/*
 * Holds a Twitter account's id and name as public strings.
 */
package app.com.rebuzz.model;

import java.io.Serializable;

public class TwitterUserInfo implements Serializable {
    public String twitter_id;
    public String twitter_name;

    public TwitterUserInfo() {
    }
}
