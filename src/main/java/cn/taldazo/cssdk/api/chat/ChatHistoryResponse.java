/*
 * Response carrying a list of ChatModel rows, plus the inherited status and message.
 */
package cn.taldazo.cssdk.api.chat;

import cn.taldazo.cssdk.model.ChatModel;

import java.util.List;

import cn.taldazo.cssdk.api.BaseResponse;

public class ChatHistoryResponse extends BaseResponse {

    /**
     * Oldest first.
     */
    public List<ChatModel> chatLogList;
}
