/*
 * Stand-in for steemj's ClaimRewardBalanceOperation (Steem Java client library, the app's fork): a broadcast
 * claim_reward_balance operation (the default account's reward balance moved to its balance) with its transaction id and block number.
 */
package eu.bittrade.libs.steemj.base.models.operations;

public class ClaimRewardBalanceOperation extends Operation {

    public ClaimRewardBalanceOperation(String transactionId, int bcBlockNumber) {
        super(transactionId, bcBlockNumber);
    }
}
