package app.com.rebuzz.linkpreview;

/**
 * Told when WebLinkView.setLink has loaded a page. status is true when the page gave a title,
 * description or image, false when only the link itself can be shown.
 */
public interface ViewListener {
    void onSuccess(boolean status, MetaData metaData);

    void onError(Exception e);
}
