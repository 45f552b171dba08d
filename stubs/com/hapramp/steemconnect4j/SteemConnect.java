// Stand-in for steemconnect4j's SteemConnect (com.hapramp.steemconnect4j, library not served): the
// SteemConnect sign-in service cannot be reached from this build, so getLoginUrl() throws and me()
// reports an error on the calling thread, as a blocking request would, each saying so. No account
// data is made up.
package com.hapramp.steemconnect4j;

public class SteemConnect {

    static final String NOT_AVAILABLE = "SteemConnect sign-in is not available in this build";

    private final SteemConnectOptions options;

    public SteemConnect(SteemConnectOptions options) {
        this.options = options;
    }

    public String getLoginUrl() throws SteemConnectException {
        throw new SteemConnectException(NOT_AVAILABLE);
    }

    /** Asks for the signed-in user's account; reports that the service is not available. */
    public void me(final SteemConnectCallback callback) {
        callback.onError(new SteemConnectException(NOT_AVAILABLE));
    }

    public static class InstanceBuilder {

        private String app;
        private String callbackUrl;
        private String[] scope;

        public InstanceBuilder() {
        }

        public InstanceBuilder setApp(String app) {
            this.app = app;
            return this;
        }

        public InstanceBuilder setCallbackUrl(String callbackUrl) {
            this.callbackUrl = callbackUrl;
            return this;
        }

        public InstanceBuilder setScope(String[] scope) {
            this.scope = scope;
            return this;
        }

        public SteemConnect build() {
            return new SteemConnect(new SteemConnectOptions());
        }
    }
}
