/*
 * Calls ApiService's singleton methods directly against a server started in each test. Each
 * ApiResult is read either through json(), which first requires that there is no error, or by
 * decrypting its payload with CryptoUtils. The option strings passed to startServer pick the
 * server's answers, such as a banned udid or a failing path. stopServer stops the server unless a
 * test has already stopped it and nulled the field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.my.app.TestSupport;
import com.my.server.ServerStandIn;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    private ServerStandIn server;
    /**
     * Both fields are process-wide singletons, so state set here, such as the user id, stays for
     * later tests in the JVM.
     */
    private final ApiService api = ApiService.getInstance();
    private final SdkConfig config = SdkConfig.getInstance();

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static JSONObject json(ApiResult<String> result) throws Exception {
        // Fails the test on any error before parsing, so a bad reply shows as an assertion
        // failure, not as a JSON parse error.
        assertNull(result.getError());
        return new JSONObject(result.getData());
    }

    /** Both registrations send this device: the same user comes back, banned by its udid. */
    @Test
    public void registrationsSendTheDevice() throws Exception {
        // Bans the exact udid this device sends, so both registrations must carry it to be
        // reported as banned.
        server = TestSupport.startServer("ban=" + config.getUdid());
        JSONObject gateway = json(api.registerGateway());
        assertEquals(1, gateway.getInt("UserState"));
        JSONObject legacy = json(api.register());
        // The two APIs name fields differently, UserId and UserState against phoneId and
        // userState, but describe the same user.
        assertEquals(gateway.getString("UserId"), legacy.getString("phoneId"));
        assertEquals(1, legacy.getInt("userState"));
    }

    /** Server-encrypted bodies decrypt with the protocol key: config, level, gateway WeChat login. */
    @Test
    public void encryptedAnswersDecrypt() throws Exception {
        server = TestSupport.startServer("review=true", "skip_ad_warning=3", "skip_ad_txt=跳过广告");
        // The config reply is encrypted as a whole; the level and login replies instead wrap the
        // encrypted text in a "data" field.
        JSONObject settings = new JSONObject(CryptoUtils.decrypt(api.getConfig().getData()));
        assertEquals(1, settings.getInt("InReview"));
        assertEquals(3, settings.getInt("SkipAdWarning"));
        assertEquals("跳过广告", settings.getString("SkipAdTxt"));
        JSONObject level = new JSONObject(CryptoUtils.decrypt(json(api.updateLevel(7)).getString("data")));
        assertEquals(7, level.getInt("Level"));
        // The login answer's openid is derived from this user id, giving "openid_42".
        config.setUserId("42");
        JSONObject login = new JSONObject(CryptoUtils.decrypt(json(api.wxLogin("code1")).getString("data")));
        assertEquals("openid_42", login.getString("Openid"));
        assertFalse(login.getString("Access_token").isEmpty());
    }

    /** The hosted bind: the app encrypts the param, the server decrypts it and answers encrypted. */
    @Test
    public void wxBindRoundTripThenUserInfo() throws Exception {
        server = TestSupport.startServer();
        // The param is encrypted with an explicit key, and the reply is decrypted below with that
        // same key.
        String param = CryptoUtils.encrypt("{\"code\":\"c1\",\"userId\":\"77\"}", "REPLACE_WITH_KEY");
        JSONObject bind = json(api.wxBind(new JSONObject().put("param", param).toString()));
        assertEquals(0, bind.getInt("code"));
        JSONObject token = new JSONObject(CryptoUtils.decrypt(bind.getString("data"), "REPLACE_WITH_KEY"));
        assertEquals("openid_77", token.getString("openid"));
        JSONObject user = json(api.getWxUserInfo(token.getString("access_token"), "openid_77"));
        assertEquals("openid_77", user.getString("openid"));
        assertTrue(user.has("nickname") && user.has("headimgurl"));
    }

    @Test
    public void withdrawalsAndReport() throws Exception {
        server = TestSupport.startServer("tx.msg=余额不足");
        // A withdrawal request with wid 31 comes back with Code 1.
        assertEquals(1, json(api.postTx(Collections.singletonMap("wid", 31))).getInt("Code"));
        JSONObject tx = json(api.postTxWithToken(Collections.singletonMap("token", "t1")));
        // The tx.msg option sets the Msg of the token withdrawal reply.
        assertEquals("余额不足", tx.getString("Msg"));
        assertEquals(0, json(api.report("ad_show", "1", "2", "100", "csj", "900000003", 0)).getInt("code"));
    }

    /** An HTTP error and an unreachable server both give the error and no data. */
    @Test
    public void errorsGiveNoData() throws Exception {
        // Makes the server answer /config with HTTP 500, whose status code then appears in the
        // error message.
        server = TestSupport.startServer("fail=/config");
        ApiResult<String> failed = api.getConfig();
        assertTrue(failed.getError().getMessage().contains("500"));
        assertNull(failed.getData());
        // With the server stopped, register has nothing to connect to.
        server.stop();
        server = null;
        ApiResult<String> down = api.register();
        assertNull(down.getData());
        assertNotNull(down.getError());
    }
}
