/*
 * Contract for a view that receives its presenter, typed T, through setPresenter.
 */
package com.pelvelor.gm.en.m.view;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
