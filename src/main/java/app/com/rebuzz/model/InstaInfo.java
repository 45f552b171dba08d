/*
 * Serializable holder for an account's type, biography, category, display name, id, user name and
 * website. It has no annotations, so Gson with default naming would match only JSON keys spelled
 * exactly like these snake_case fields.
 */
package app.com.rebuzz.model;

import java.io.Serializable;

public class InstaInfo implements Serializable {

        /**
         * account_type and id have getters but no setters, so they are set only by deserialization
         * or reflection.
         */
        private String account_type;
    private String biography;
    private String category;
    private String display_name;
    private String id;
    private String user_name;
    private String website;

    public String getAccount_type() {
        return account_type;
    }

    public String getBiography() {
        return biography;
    }

    public String getCategory() {
        return category;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getWebsite() {
        return website;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
