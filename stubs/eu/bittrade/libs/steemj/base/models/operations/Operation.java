/*
 * Stand-in for steemj's Operation base class (Steem Java client library, the app's fork): an
 * operation that SteemJ has broadcast, with the receipt the node gave for its transaction.
 */
package eu.bittrade.libs.steemj.base.models.operations;

public abstract class Operation {

    private final String transactionId;
    private final int bcBlockNumber;

    protected Operation(String transactionId, int bcBlockNumber) {
        this.transactionId = transactionId;
        this.bcBlockNumber = bcBlockNumber;
    }

    /** Id of the transaction that carried the operation. */
    public String getTransactionId() {
        return transactionId;
    }

    /** Number of the block that holds the transaction. */
    public int getBcBlockNumber() {
        return bcBlockNumber;
    }
}
