/*
 * Click handler for one chat row. It stores the row's position and the friend and room details
 * when it is built. On click it passes them, with the clicked view, to the adapter's openChat, so
 * the adapter decides how a chat opens.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.view.View;

public final class ChatItemClickListener implements View.OnClickListener {

    private final ChatListAdapter adapter;
    private final int position;
    private final String friendName;
    private final String friendId;
    private final String roomId;
    private final String avatar;

    public ChatItemClickListener(ChatListAdapter adapter, int position, String friendName, String friendId, String roomId, String avatar) {
        this.adapter = adapter;
        this.position = position;
        this.friendName = friendName;
        this.friendId = friendId;
        this.roomId = roomId;
        this.avatar = avatar;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.openChat(this.position, this.friendName, this.friendId, this.roomId, this.avatar, view);
    }
}
