/*
 * Stand-in for steemj's SteemInvalidTransactionException (Steem Java client library): the
 * transaction could not be made or signed here (no account set, or no valid private key of the
 * needed role in the key storage).
 */
package eu.bittrade.libs.steemj.exceptions;

public class SteemInvalidTransactionException extends Exception {

    public SteemInvalidTransactionException(String message) {
        super(message);
    }
}
