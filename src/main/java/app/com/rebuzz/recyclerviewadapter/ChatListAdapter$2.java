package app.com.rebuzz.recyclerviewadapter;

import app.com.rebuzz.MessageActivity;
import app.com.rebuzz.utility.Utility;

/**
 * Confirmation callback for leaving a group. Only a positive answer removes it, and the adapter's
 * activity must be a MessageActivity.
 */
class ChatListAdapter$2 implements Utility.DialogCallBack {
    final ChatListAdapter adapter;
    final String idRemove;
    final boolean isGroup;

    ChatListAdapter$2(
            final ChatListAdapter paramChatListAdapter,
            final String paramString,
            final boolean paramBoolean
    )
    {
        this.adapter = paramChatListAdapter;
        this.idRemove = paramString;
        this.isGroup = paramBoolean;
    }

    @Override
    public void isClick(final boolean paramBoolean)
    {
        if (paramBoolean) {
            ((MessageActivity)this.adapter.mActivity).removeFriendList(this.idRemove, this.isGroup);
        }
    }
}
