/*
 * Checks SdkConfig's rules against its backing store. Most tests write straight to config.store to
 * set up a state, then read it through SdkConfig's getters. clearStore wipes the store to act as a
 * fresh install. One test swaps SdkConfig.instance while holding the class lock to probe how the
 * instance is first created, then puts the shared instance back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SdkConfig's rules on the real store, as GameApplication left it. */
@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest {

    private final SdkConfig config = SdkConfig.getInstance();

    /** The in-memory copies outlive the store between tests of one JVM. */
    @Before
    public void setUp() {
        // androidId is cleared here as well, along with the ids that SplashActivityTest clears.
        config.oaid = config.deviceId = config.registerTime = config.androidId = null;
    }

    /** Two first calls at once, both past the null check before either creates: one instance. */
    @Test
    public void firstCallsAtOnceMakeOneInstance() throws Exception {
        SdkConfig[] got = new SdkConfig[2];
        Thread[] callers = new Thread[2];
        try {
            // Holding the class lock keeps both callers from finishing getInstance until the loops
            // below have seen them block.
            synchronized (SdkConfig.class) {
                // Null forces the next getInstance calls to create an instance.
                SdkConfig.instance = null;
                for (int i = 0; i < 2; i++) {
                    final int n = i;
                    callers[i] = new Thread(() -> got[n] = SdkConfig.getInstance());
                    callers[i].start();
                }
                for (Thread caller : callers) {
                    // BLOCKED means each caller is waiting on the lock this test holds, so both
                    // have reached it before either could create.
                    while (caller.getState() != Thread.State.BLOCKED) {
                        Thread.sleep(5);
                    }
                }
            }
            for (Thread caller : callers) {
                caller.join();
            }
            assertSame(got[0], got[1]);
        } finally {
            // Restores the instance that other test classes hold in their fields, even if the
            // assertion failed.
            SdkConfig.instance = config;
        }
    }

    @Test
    public void defaultsOfAFreshInstall() {
        config.clearStore(); // without the shipped settings
        assertNull(config.getUserId());
        assertEquals(1, config.getLevel());
        assertTrue(config.isAdEnabledFor(AdType.SPLASH));
        assertEquals("{}", config.getUmengConfig());
        assertEquals("-1:-1", config.getTdPmCode());
        assertEquals(0, config.getUserState());
        config.setAmount("abc");
        // A non-numeric amount reads as 0.
        assertEquals(0, config.getAmount(), 0);
    }

    /** Each id is made on first read and kept; a cleared store makes new ones. */
    @Test
    public void persistedIdsAndTheirRegeneration() {
        String udid = config.getUdid();
        // The udid is 76 characters and contains "-00-".
        assertEquals(76, udid.length());
        assertTrue(udid.contains("-00-"));
        int randomId = config.getRandomId();
        assertTrue(randomId >= 0 && randomId < 1000);
        String active = config.getActiveTtl();
        assertEquals(17, active.length());
        long inputEnd = config.getInputEndTime();
        // The input end time is about 172800000 ms (48 hours) after the first read, within a
        // minute.
        assertTrue(Math.abs(inputEnd - System.currentTimeMillis() - 172_800_000L) < 60_000);
        assertEquals(udid, config.getUdid());
        assertEquals(randomId, config.getRandomId());
        assertEquals(active, config.getActiveTtl());
        assertEquals(inputEnd, config.getInputEndTime());

        // Values staged just before clearStore must not come back, so the getters below have to
        // generate new ones.
        config.store.putString("active_ttl", "00-01-01 00:00:00");
        config.store.putLong("input_end_time", 5L);
        config.clearStore();
        assertNotEquals(udid, config.getUdid());
        assertNotEquals("00-01-01 00:00:00", config.getActiveTtl());
        assertNotEquals(5L, config.getInputEndTime());
    }

    /** Online time is counted under a key of today's date; minutes are whole. */
    @Test
    public void dailyOnlineTime() {
        String key = "TodayOnLineTimeSeconds" + DateFormats.DAY.format(new Date());
        config.store.putInt(key, 118);
        // 118 s plus one second makes 119 s, which is 1 whole minute (119 / 60 rounded down).
        config.incrementTodayOnlineTime();
        assertEquals(119, config.store.getInt(key, 0));
        assertEquals(1, config.getTodayOnlineMinutes());
        // A key for another day does not count, so today reads 0 once today's key is removed.
        config.store.putInt("TodayOnLineTimeSeconds19990101", 500);
        config.store.remove(key);
        assertEquals(0, config.getTodayOnlineSeconds());
    }

    @Test
    public void adCompleteNeverReadsBelowZero() {
        config.adjustAdComplete(false);
        assertEquals(-1, config.store.getInt("ad_complete", 0));
        // The store holds -1, but the reading never goes below 0.
        assertEquals(0, config.getAdComplete());
        config.adjustAdComplete(true);
        // After one decrement and one increment the reading is 1, not 0.
        assertEquals(1, config.getAdComplete());
    }

    /** Permission states in array order; prinfo is root:phone:emulator:agreed, kept once read. */
    @Test
    public void permissionsAndPrInfo() {
        assertEquals("000", config.getPermissionsState());
        // Storing 1 under READ_PHONE_STATE flips only the last character, so it is the third
        // permission in the array.
        config.store.putInt("android.permission.READ_PHONE_STATE", 1);
        assertEquals("001", config.getPermissionsState());
        String prInfo = config.getPrInfo();
        // Root reads as either value, phone reads 0, emulator reads 1 under Robolectric, and
        // agreed reads 0 since nothing has agreed yet.
        assertTrue(prInfo, prInfo.matches("[01]:0:1:0"));
        PrivacyManager.getInstance().setAgreed(true);
        // The first reading is kept, so agreeing afterwards does not change it.
        assertEquals(prInfo, config.getPrInfo());
        config.store.remove("prinfo");
        // With the stored value removed, prinfo is worked out again, now with agreed at 1.
        assertTrue(config.getPrInfo().endsWith(":1"));
    }

    @Test
    public void deviceJsonAndReportSummary() throws Exception {
        config.setUserId("100001");
        JSONObject device = new JSONObject(config.buildDeviceJson());
        assertEquals(config.getUdid(), device.getString("udid"));
        assertEquals("100001", device.getString("phoneid"));
        // An absent tdid is written as the string "null".
        assertEquals("null", device.getString("tdid"));
        // The report is prinfo followed by the default TdPmCode of "-1:-1".
        assertEquals(config.getPrInfo() + ":-1:-1", device.getString("report"));
        assertEquals("000", device.getString("permission"));
        assertEquals("main", device.getString("channel"));
        assertEquals("com.my.sdk", device.getString("package_name"));

        String summary = config.buildReportSummary();
        // The summary starts with the package, level 1, sv=2, the channel, the random id and the
        // active time, in that order.
        assertTrue(summary, summary.startsWith(" | [com.my.sdk,1,sv=2,main,r=" + config.getRandomId()
                + ",t=" + config.getActiveTtl() + "] | ["));
        assertTrue(summary, summary.contains("," + config.getUdid() + ",null,] | []"));
    }
}
