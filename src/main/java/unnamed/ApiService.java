package unnamed;

import java.util.Map;

public class ApiService {
    // SKELETON
    public static ApiService getInstance() { return new ApiService(); }
    public ApiResult<String> register() { return null; }
    public ApiResult<String> registerGateway() { return null; }
    public ApiResult<String> getConfig() { return null; }
    public ApiResult<String> postTx(Map<String, Object> params) { return null; }
    public ApiResult<String> postTxWithToken(Map<String, Object> params) { return null; }
    public ApiResult<String> updateLevel(int level) { return null; }
    public ApiResult<String> wxLogin(String code) { return null; }
    public ApiResult<String> wxBind(String params) { return null; }
    public ApiResult<String> getWxUserInfo(String accessToken, String openid) { return null; }
    public ApiResult<String> report(String event, String value, String adType, String ecpm, String sdkName, String slotId, int biddingType) { return null; }
}
