/*
 * Contract for a presenter with paired subscribe and unSubscribe hooks.
 */
package com.pelvelor.gm.en.m.presenter;

public interface BasePresenter {

    void subscribe();

    void unSubscribe();

}
