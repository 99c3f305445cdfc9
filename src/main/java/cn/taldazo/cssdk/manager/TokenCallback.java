/*
 * Called once a new access token is saved, so a waiting request can be resent.
 */
package cn.taldazo.cssdk.manager;

public interface TokenCallback {
    void onTokenSuccess();
}
