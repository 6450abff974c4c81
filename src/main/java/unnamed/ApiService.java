/*
 * Builds requests to the game server and to WeChat and runs them synchronously over
 * HttpURLConnection. Server calls merge the common fields from params with call-specific ones,
 * turn the map into JSON with Gson and POST it to server_url plus a path. wxBind posts a
 * ready-made body, and getWxUserInfo sends a GET. Every outcome, transport failures and non-200
 * statuses included, comes back as an ApiResult, never as an exception.
 */
package unnamed;

import com.my.app.GameApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking calls to the app's server (base URL: setting server_url) and to WeChat's user-info API
 * (setting wechat_api_url). Each POSTs a JSON body and gives the response body, or the transport
 * or HTTP error. Call off the UI thread.
 */
public class ApiService {

    private static final ApiService instance = new ApiService();
    /**
     * In milliseconds, applied to connecting and to each read.
     */
    private static final int TIMEOUT = 15000;

    public static ApiService getInstance() { return instance; }

    public ApiResult<String> register() { return post("register", params()); }

    public ApiResult<String> registerGateway() { return post("gateway/register", params()); }

    /** The body is ciphertext of the config JSON. */
    public ApiResult<String> getConfig() { return post("config", params()); }

    public ApiResult<String> postTx(Map<String, Object> params) { return post("tx", with(params)); }

    public ApiResult<String> postTxWithToken(Map<String, Object> params) { return post("tx/token", with(params)); }

    public ApiResult<String> updateLevel(int level) {
        Map<String, Object> params = params();
        params.put("level", level);
        return post("level", params);
    }

    public ApiResult<String> wxLogin(String code) {
        Map<String, Object> params = params();
        params.put("code", code);
        return post("wx/login", params);
    }

    /** params: {"param": ciphertext}, sent as it is. */
    public ApiResult<String> wxBind(String params) {
        // The string is sent as the body unchanged, without Gson, so it must already be the JSON
        // text the server expects.
        return request(GameApplication.setting("server_url") + "wx/bind", params);
    }

    public ApiResult<String> getWxUserInfo(String accessToken, String openid) {
        try {
            // With no body, request issues a GET. Both values are URL-encoded into the query
            // string, and the UnsupportedEncodingException that URLEncoder declares is an
            // IOException, which the catch handles.
            return request(GameApplication.setting("wechat_api_url") + "userinfo?access_token="
                    + URLEncoder.encode(accessToken, "UTF-8") + "&openid=" + URLEncoder.encode(openid, "UTF-8"), null);
        } catch (IOException e) {
            return new ApiResult<>(null, new WxAuthError(e.getMessage()));
        }
    }

    public ApiResult<String> report(String event, String value, String adType, String ecpm, String sdkName, String slotId, int biddingType) {
        Map<String, Object> params = params();
        params.put("event", event);
        params.put("value", value);
        params.put("ad_type", adType);
        params.put("ecpm", ecpm);
        params.put("sdk_name", sdkName);
        params.put("slot_id", slotId);
        params.put("bidding_type", biddingType);
        return post("report", params);
    }

    /** What every call tells the server: user, device, OAID, push token, channel, app. */
    private Map<String, Object> params() {
        SdkConfig config = SdkConfig.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", config.getUserId());
        params.put("device", config.buildDeviceJson());
        params.put("oaid", config.getOaid());
        params.put("token", config.getAliyunDeviceToken());
        params.put("channel", config.getChannelId());
        params.put("app_code", config.getAppCode());
        return params;
    }

    private Map<String, Object> with(Map<String, Object> extra) {
        Map<String, Object> params = params();
        // putAll overwrites duplicate keys: for example, extra {"level": 5, "channel": "x"}
        // replaces the configured channel with "x".
        params.putAll(extra);
        return params;
    }

    private ApiResult<String> post(String path, Map<String, Object> params) {
        // Gson serializes the map into one JSON object. The path is appended directly to
        // server_url, so that setting has to end with a slash.
        return request(GameApplication.setting("server_url") + path, GsonHelper.getInstance().getGson().toJson(params));
    }

    /** One round trip: POST when body is given, else GET; a non-200 answer is an error. */
    private ApiResult<String> request(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Output is enabled only when there is a body; without it HttpURLConnection defaults
            // to GET.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // try-with-resources closes the stream, which completes the body before the status
                // is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes such as 201 or 204, is reported
            // as a server error, and the body is not read.
            if (status != HttpURLConnection.HTTP_OK) {
                return new ApiResult<>(null, new WxAuthError("服务器错误 HTTP " + status));
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[4096];
                // Reads 4 KB at a time until the end of the stream. The bytes are decoded as UTF-8
                // only once, at the end, so a character split between chunks stays whole.
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
            }
            return new ApiResult<>(buffer.toString("UTF-8"), null);
        } catch (IOException e) {
            Logger.d("ApiService", url + ": " + e);
            return new ApiResult<>(null, new WxAuthError("网络请求失败 " + e.getMessage()));
        } finally {
            // disconnect runs on every path; the null check covers a failure before the connection
            // was opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
