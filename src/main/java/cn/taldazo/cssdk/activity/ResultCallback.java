/*
 * Single-method callback that hands back a result as a string.
 */
package cn.taldazo.cssdk.activity;

public interface ResultCallback {
    void onResult(String result);
}
