/*
 * Checks getUserReward on the ReBuzzPrefereance singleton against stored PREF_PROFILE_REWARD
 * values: false with nothing stored, true for "1.5 BUZZ", false for "0.000 BUZZ", and false for
 * "1.5", which has no unit.
 */
package app.com.rebuzz.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reward rule that gates posting and voting: a stored "<amount> <unit>" above zero. */
@RunWith(RobolectricTestRunner.class)
public class ReBuzzPrefereanceTest {

    @Test
    public void userRewardGateOpensOnlyForAPositiveAmountWithItsUnit() {
        ReBuzzPrefereance pref = ReBuzzPrefereance.getInstance(RuntimeEnvironment.getApplication());
        assertFalse("nothing stored yet", pref.getUserReward());
        pref.setStringValue(pref.PREF_PROFILE_REWARD, "1.5 BUZZ");
        assertTrue(pref.getUserReward());
        pref.setStringValue(pref.PREF_PROFILE_REWARD, "0.000 BUZZ");
        assertFalse(pref.getUserReward());
        pref.setStringValue(pref.PREF_PROFILE_REWARD, "1.5");
        assertFalse("no unit", pref.getUserReward());
    }
}
