/*
 * Callback receiving product details in a HashMap with String keys and
 * ThreeGmEnFlOneTimePurchaseOfferDetailBean values.
 */
package com.pelvelor.gm.en.main;

import java.util.HashMap;

public interface ThreeGmEnFlQueryPurchaseCallBack {
    void productDetail(HashMap<String, ThreeGmEnFlOneTimePurchaseOfferDetailBean> productDetailBeans);
}
