package cn.taldazo.cssdk.api.account;

import cn.taldazo.cssdk.api.BaseResponse;

public class AccessTokenResponse extends BaseResponse {

    public String accessToken;

    /**
     * 0 polls the chat history, 1 binds the push id.
     */
    public int jPushStatus;
}
