/*
 * Stand-in for steemj's AccountWitnessVoteOperation (Steem Java client library, the app's fork): a broadcast
 * account_witness_vote operation (a vote for a witness, or its removal) with its transaction id and block number.
 */
package eu.bittrade.libs.steemj.base.models.operations;

public class AccountWitnessVoteOperation extends Operation {

    public AccountWitnessVoteOperation(String transactionId, int bcBlockNumber) {
        super(transactionId, bcBlockNumber);
    }
}
