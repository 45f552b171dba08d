/*
 * Callback interface with one click method that receives a boolean named isLiked.
 */
package app.com.rebuzz.controls;

public interface TextReplyClickEvent {
    public void onClick(boolean isLiked);
}
