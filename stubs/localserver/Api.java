// Part of the stand-in for the app's REST API: what every group of endpoints shares (session checks).
package localserver;

import java.util.Map;

abstract class Api {

    final LocalServer srv;
    final Store st;
    final Views v;

    Api(LocalServer srv) { this.srv = srv; this.st = srv.store; this.v = srv.views; }

    /** Answers the request, or returns null when the path is not one of this group's. */
    abstract Map<String, Object> handle(LocalServer.Req r);

    static void need(boolean ok, String info) { if (!ok) throw new LocalServer.ApiError(info); }

    /** The device that owns the sign/salt pair handed out by load-preferences. */
    Store.Device device(LocalServer.Req r) {
        Store.Device d = st.bySign.get(r.sign);
        if (d == null || !d.salt.equals(r.salt))
            throw new LocalServer.ApiError("Your session has expired. Please restart the app.", LocalServer.map("action", "reload_token"));
        r.device = d;
        return d;
    }

    /** The signed-in user, or null when no (known) token was sent. */
    Store.User viewer(LocalServer.Req r) {
        device(r);
        r.me = r.token.isEmpty() ? null : st.byToken.get(r.token);
        return r.me;
    }

    /** The signed-in user; an error answer when there is none. */
    Store.User me(LocalServer.Req r) {
        Store.User u = viewer(r);
        if (u == null) throw new LocalServer.ApiError("Please log in again.", LocalServer.map("action", "reload_token"));
        return u;
    }
}
