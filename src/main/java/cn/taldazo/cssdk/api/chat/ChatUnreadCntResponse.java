/*
 * Adds one int result to status and message; result is 0 until set.
 */
package cn.taldazo.cssdk.api.chat;

import cn.taldazo.cssdk.api.BaseResponse;

public class ChatUnreadCntResponse extends BaseResponse {

    public int result;
}
