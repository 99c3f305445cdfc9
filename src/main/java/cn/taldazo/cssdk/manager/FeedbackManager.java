/*
 * Sends a user's rating of a chat as chatId, score and reason to the feedback endpoint. Unlike the
 * FAQ and channel managers, it does not check for a stored access token first.
 */
package cn.taldazo.cssdk.manager;

import android.os.Bundle;

import cn.taldazo.cssdk.api.ApiRequest;

public class FeedbackManager {

    /**
     * Created on the first getInstance call.
     */
    private static FeedbackManager instance;

    private FeedbackManager() {

    }

    public static FeedbackManager getInstance() {
        if (instance == null) {
            instance = new FeedbackManager();
        }
        return instance;

    }

    public void submitFeedback(long chatId,float score,String reason) {
        Bundle queryParams = new Bundle();
                queryParams.putLong("chatId", chatId);
                queryParams.putFloat("score", score);
                queryParams.putString("reason", reason);
                ApiRequest.sendRequest("feedback/getFeedbackFromUser", queryParams, new FeedbackCallback(this));

    }
}
