// Stand-in for steemconnect4j's SteemConnectOptions (com.hapramp.steemconnect4j, library not
// served): the settings of a SteemConnect client - here the access token of a signed-in user.
package com.hapramp.steemconnect4j;

public class SteemConnectOptions {

    private String accessToken;

    public SteemConnectOptions() {
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
