package app.com.rebuzz.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.com.rebuzz.AppRun;
import eu.bittrade.libs.steemj.SteemJ;
import eu.bittrade.libs.steemj.base.models.AccountName;
import eu.bittrade.libs.steemj.configuration.SteemJConfig;
import eu.bittrade.libs.steemj.enums.PrivateKeyType;
import localserver.LocalServer;

/**
 * The wallet tests' helpers: what users do on the chain from their other devices (a Steem wallet with the steemj client,
 * signing with the keys of their master password), and the app's alarms and notifications.
 */
public final class WalletSteps {

    private WalletSteps() {
    }

    /** A new chain account name: prefix and 6 digits (the chain takes at most 16 characters). */
    public static String name(String prefix) {
        return prefix + String.format("%06d", System.nanoTime() / 1000 % 1000000);
    }

    /** The steemj client on the other device of a user made on the local server (by the app or by Rest). */
    public static SteemJ device(String name) throws Exception {
        LocalServer srv = AppRun.server();
        Map<String, String> keys = srv.getNode().keys(name, srv.getMasterPassword(name + "@example.org"));
        SteemJConfig config = SteemJConfig.getInstance();
        config.addEndpointURI(new URI(srv.getBaseUrl() + "rpc"));
        List<ImmutablePair<PrivateKeyType, String>> wifs = new ArrayList<>();
        for (PrivateKeyType role : PrivateKeyType.values()) wifs.add(new ImmutablePair<>(role, keys.get(role.role())));
        config.getPrivateKeyStorage().addAccount(new AccountName(name), wifs);
        return new SteemJ();
    }

    /** author's post on the chain, up-voted there by each voter (weights 1..10000, in the voters' order). */
    public static void upVotedPost(String author, String permlink, String[] voters, int[] weights) throws Exception {
        device(author).comment(author, "", "buzz", permlink, "", "A post worth a vote");
        for (int i = 0; i < voters.length; i++) device(voters[i]).vote(voters[i], author, permlink, weights[i]);
    }

    /** The app's alarm that delivers to the receiver class, or null when none is set. */
    public static ShadowAlarmManager.ScheduledAlarm alarm(Class<?> receiver) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (a.operation != null && shadowOf(a.operation).getSavedIntent().getComponent() != null
                    && shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return a;
            }
        }
        return null;
    }

    /** The notifications the app shows. */
    public static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    public static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
