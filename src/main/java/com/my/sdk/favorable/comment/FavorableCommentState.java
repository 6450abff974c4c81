package com.my.sdk.favorable.comment;

/**
 * 好评引导状态
 */
public class FavorableCommentState {

    /** Set once the player has logged in with WeChat. */
    public static boolean wxLoggedIn;
}
