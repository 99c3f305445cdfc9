/*
 * Adds no fields; only the inherited status and message are carried.
 */
package cn.taldazo.cssdk.api.account;

import cn.taldazo.cssdk.api.BaseResponse;

public class UserInfoResponse extends BaseResponse {
}
