// Stand-in for steemconnect4j's SteemConnectException (com.hapramp.steemconnect4j, library not
// served): why a SteemConnect call failed.
package com.hapramp.steemconnect4j;

public class SteemConnectException extends Exception {

    public SteemConnectException(String message) {
        super(message);
    }
}
