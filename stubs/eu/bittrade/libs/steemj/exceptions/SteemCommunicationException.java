/*
 * Stand-in for steemj's SteemCommunicationException (Steem Java client library): no configured
 * node could be reached, or its answer was not JSON-RPC.
 */
package eu.bittrade.libs.steemj.exceptions;

public class SteemCommunicationException extends Exception {

    public SteemCommunicationException(String message) {
        super(message);
    }

    public SteemCommunicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
