/*
 * Stand-in for steemj's TransferOperation (Steem Java client library, the app's fork): a broadcast
 * transfer operation (BUZZ from the default account to another) with its transaction id and block number.
 */
package eu.bittrade.libs.steemj.base.models.operations;

public class TransferOperation extends Operation {

    public TransferOperation(String transactionId, int bcBlockNumber) {
        super(transactionId, bcBlockNumber);
    }
}
