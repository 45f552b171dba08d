package app.com.rebuzz.recyclerviewadapter;

import android.app.Dialog;
import android.view.View;

/**
 * "Send as message" in a feed post's menu: closes the menu and opens the share-to-chat screen for
 * the post through PostItemAdapter.sharePost.
 */
public class SendMessageClickListener implements View.OnClickListener {

    private final PostItemAdapter adapter;
    private final Dialog dialog;
    private final int buzzId;
    private final int position;
    private final String type;

    public SendMessageClickListener(PostItemAdapter adapter, Dialog dialog, int buzzId, int position, String type) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.buzzId = buzzId;
        this.position = position;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        adapter.sharePost(dialog, buzzId, position, type, view);
    }
}
