package app.com.rebuzz.uploadnotification;

import java.util.List;

import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.Poll;
import app.com.rebuzz.model.Reply;

/**
 * The one EventBus event of the app. Most events are a message string (often
 * "kind_id_action_count", split on '_' by the subscribers); some carry a group name, a poll, a
 * reply with its positions or a story list.
 */
public class MessageBusEvent {

    private String mMessageString;
    private String groupName;
    private Poll poll;
    private List<PaginatedData> paginatedDataList;

    public boolean mIsReply;
    public Reply mReply;
    public int mComment_pos;
    public int mReplyPosition;

    public MessageBusEvent(String message) {
        this.mMessageString = message;
    }

    public MessageBusEvent(String message, String groupName) {
        this.mMessageString = message;
        this.groupName = groupName;
    }

    public MessageBusEvent(String message, Poll poll) {
        this.mMessageString = message;
        this.poll = poll;
    }

    public MessageBusEvent(boolean isReply, String message, int commentPosition, Reply reply) {
        this.mIsReply = isReply;
        this.mMessageString = message;
        this.mComment_pos = commentPosition;
        this.mReply = reply;
    }

    public MessageBusEvent(boolean isReply, String message, int commentPosition, Reply reply, int replyPosition) {
        this(isReply, message, commentPosition, reply);
        this.mReplyPosition = replyPosition;
    }

    public String getmMessageString() {
        return mMessageString;
    }

    public String getGroupName() {
        return groupName;
    }

    public Poll getPoll() {
        return poll;
    }

    public void setPaginatedDataList(List<PaginatedData> paginatedDataList) {
        this.paginatedDataList = paginatedDataList;
    }
}
