package com.pelvelor.gm.en.main;

/**
 * 回调接口
 */
public interface ThreeGmEnFlCallBack {
    //回调成功
    void onSuccess(String data);

    //回调失败
    void onFail(int code, String desc);

}
