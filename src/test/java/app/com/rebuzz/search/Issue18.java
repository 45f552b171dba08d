package app.com.rebuzz.search;

import org.robolectric.Robolectric;

/** What the search and settings tests of issue 18 and 22 share. */
public final class Issue18 {

    private Issue18() {
    }

    /**
     * A new install for each test: Robolectric gives each test a new Application with empty preferences, but the
     * app's singletons outlive a test in the same JVM and would keep the last test's Context and data; they are
     * dropped here, so the app makes them again. Picasso gets its Context from its own content provider, which the
     * library's manifest declares and the app's hand-made manifest lacks.
     */
    public static void freshInstall() {
        for (Class<?> c : new Class<?>[]{app.com.rebuzz.utility.ReBuzzPrefereance.class, app.com.rebuzz.apiservice.DataManager.class,
                app.com.rebuzz.database.ReBuzzOpenHelper.class, app.com.rebuzz.fcmservice.AuthUtils.class,
                app.com.rebuzz.fcmservice.SharedPreferenceHelper.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    try {
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        app.com.rebuzz.bcsynch.SteemJinit.steemJinit = null;
        app.com.rebuzz.utility.Utility.notfication_badge_count = 0;
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "app.com.rebuzz.com.squareup.picasso");
    }
}
