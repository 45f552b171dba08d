/*
 * Stand-in for steemj's CustomJsonOperation (Steem Java client library, the app's fork): a broadcast
 * custom_json operation (a follow, unfollow or reblog) with its transaction id and block number.
 */
package eu.bittrade.libs.steemj.base.models.operations;

public class CustomJsonOperation extends Operation {

    public CustomJsonOperation(String transactionId, int bcBlockNumber) {
        super(transactionId, bcBlockNumber);
    }
}
