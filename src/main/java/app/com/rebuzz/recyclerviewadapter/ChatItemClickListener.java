package app.com.rebuzz.recyclerviewadapter;

import android.view.View;

/**
 * Forwards a click to ChatListAdapter.openChat with the clicked view, the position and four
 * strings fixed at construction.
 */
public final class ChatItemClickListener implements View.OnClickListener {

    private final ChatListAdapter adapter;
    /**
     * Captured once. The listener does not follow the item if it later moves.
     */
    private final int position;
    private final String first;
    private final String second;
    private final String third;
    private final String fourth;

    public ChatItemClickListener(ChatListAdapter adapter, int position, String first, String second, String third, String fourth) {
        this.adapter = adapter;
        this.position = position;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.openChat(this.position, this.first, this.second, this.third, this.fourth, view);
    }
}
