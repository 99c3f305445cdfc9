package cn.taldazo.cssdk.model;

import android.graphics.Bitmap;

/**
 * One chat message: a row of the c/list history (read by Gson) or a row the user has just made.
 */
public class ChatModel {

    public long id;

    /**
     * 1 text, 2 image, 4 voice, 7 link card, 9 rating, 10 transfer, 11 auto FAQ.
     */
    public int chatType;

    /**
     * 1 user, 2 agent, 3 system tip.
     */
    public int fromUser;

    public String chatContent;

    public long createTime;

    public String alt;

    public String fromView;

    public String context;

    /**
     * Rows from the history never set these two; a send sets them until its answer comes.
     */
    public boolean isDisplay = true;

    public boolean isSubmitSuccess = true;

    public boolean isLocal;

    public transient Bitmap bitmap;

    public String ImagePath;

    public String voiceFileName;

    /**
     * Starts true like the two above: a rated row from the history keeps its stars, and the
     * adapter clears it for an unrated row.
     */
    public boolean isSubmit = true;

    public float tempScore;

    public String tempLevelDetail;

    public int tempReason;

    public String tempEditReason;
}
