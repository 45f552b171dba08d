/*
 * Stand-in for steemj's CommentOperation (Steem Java client library, the app's fork): a broadcast
 * comment operation (a post, comment or reply, or an edit of one) with its transaction id and block number.
 */
package eu.bittrade.libs.steemj.base.models.operations;

public class CommentOperation extends Operation {

    public CommentOperation(String transactionId, int bcBlockNumber) {
        super(transactionId, bcBlockNumber);
    }
}
