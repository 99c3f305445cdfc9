/*
 * Adds no fields; only the inherited status and message are carried.
 */
package cn.taldazo.cssdk.api.chat;

import cn.taldazo.cssdk.api.BaseResponse;

public class SayResponse extends BaseResponse {
}
