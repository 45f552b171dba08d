/*
 * Stand-in for steemj's VoteOperation (Steem Java client library, the app's fork): a broadcast
 * vote operation (an up-, down- or un-vote on a post or comment) with its transaction id and block number.
 */
package eu.bittrade.libs.steemj.base.models.operations;

public class VoteOperation extends Operation {

    public VoteOperation(String transactionId, int bcBlockNumber) {
        super(transactionId, bcBlockNumber);
    }
}
