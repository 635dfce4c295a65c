/*
 * Listener with a single no-argument method, onLogoutSuc.
 */
package com.pelvelor.gm.en.main;

/**
 * 注销监听器
 */
public interface ThreeGmEnFlLogoutCallBack {
    void onLogoutSuc();
}
