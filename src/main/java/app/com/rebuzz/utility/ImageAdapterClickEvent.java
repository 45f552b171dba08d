package app.com.rebuzz.utility;

/**
 * A single tap on an image page of ImageAdapter; the host list opens the post.
 */
public interface ImageAdapterClickEvent {
    void onClick();
}
