/*
 * Stand-in for steemj's SteemResponseException (Steem Java client library): the node answered
 * with a JSON-RPC error (for a broadcast: it rejected the transaction).
 */
package eu.bittrade.libs.steemj.exceptions;

public class SteemResponseException extends Exception {

    private final int code;

    public SteemResponseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
