package app.com.rebuzz.notify;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.utility.CryptLib;

/** Shared by the notification tests: another person, on another device, who acts through the server's REST API. */
public final class NotifySteps {

    private NotifySteps() {
    }

    /** A user signed up earlier through the app, now logged in on a second device (its own device id). */
    public static final class Peer {
        final int id;
        private String token = "", sign = "", salt = "";

        private Peer(int id) {
            this.id = id;
        }

        public static Peer logIn(String name) {
            Peer p = new Peer(AppRun.server().getUserId(name + "@example.org"));
            JsonObject prefs = p.call("load-preferences", "device_id", "peer-device-" + name, "version_code", "1");
            p.sign = prefs.get("sign").getAsString();
            p.salt = prefs.get("salt").getAsString();
            p.token = p.call("login", "email", name + "@example.org", "password", CryptLib.encryptSHA1(AppRun.PASSWORD),
                    "device_id", "peer-device-" + name).get("token").getAsString();
            return p;
        }

        /** POSTs form fields (key, value, ...) to a REST path as this user; returns the answer's "data". */
        public JsonObject call(String path, String... kv) {
            return AppRun.post(path, sign, salt, token, kv);
        }
    }

    /** The texts of one row of a list, in order. */
    static List<String> rowTexts(RecyclerView list, int position) {
        List<String> out = new ArrayList<>();
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        if (h != null) collect(h.itemView, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
