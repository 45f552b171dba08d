// Stand-in for steemconnect4j's SteemConnectCallback (com.hapramp.steemconnect4j, library not
// served): the reply of a SteemConnect call - the response body, or the error.
package com.hapramp.steemconnect4j;

public interface SteemConnectCallback {

    void onResponse(String response);

    void onError(SteemConnectException exception);
}
