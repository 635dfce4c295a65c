/*
 * Starts a store purchase by first posting an order to the server, then passing the returned
 * product id and uuid to a GooglePayManager. That manager is a static field, so each new
 * PayManager replaces the one that resume, pausePay, destroy and queryProducts use. Failures reach
 * the game as PayEvent posts on the default Bus: 10001 for an ApiException, 10002 for other
 * request errors, and 10004 when the reply cannot be parsed.
 */
package com.core.sdk.pay;

import events.PayEvent;

import android.app.Activity;
import android.content.Context;

import com.core.sdk.SdkFacade;
import com.core.sdk.SdkStore;
import com.core.sdk.net.params.OrderBuyParams;
import com.core.sdk.pay.google.GooglePayManager;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.main.ThreeGmEnFlPayBean;
import com.pelvelor.gm.en.main.ThreeGmEnFlQueryPurchaseCallBack;
import com.pelvelor.gm.en.x.common.Callback;
import com.pelvelor.gm.en.x.x;

import exceptions.ApiException;
import response.ResponseData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

    private static final String TAG = "TPay";


    public static final String GOOGLE_CHANNEL = "google";
    private Context context;
    /**
     * Static and shared: it belongs to whichever PayManager was built last, which is what lets the
     * static pausePay reach it.
     */
    private static GooglePayManager googlePay;




    private Activity activity;

    public PayManager(Activity activity) {
        this.context = activity;
        googlePay = new GooglePayManager(activity);

    }

    public void resume(Activity activity) {
        googlePay.onResume();

    }

    public static void log(String content) {
        SdkFacade.logger.e(TAG + " --> " + content);
    }

    public static void pausePay(Activity activity){
        googlePay.onPause();
    }




    public void pay(Activity activity, ThreeGmEnFlPayBean orderInfo) {
        // Stored before the request because the success callback needs this activity to launch the
        // purchase.
        PayManager.this.activity = activity;
        OrderBuyParams orderBuyParams ;
        orderBuyParams = new OrderBuyParams(orderInfo, SdkStore.getCurrentUser(), GOOGLE_CHANNEL);
        // A cancelled request posts no event, since onCancelled and onFinished do nothing.
        x.http().post(orderBuyParams, new Callback.CommonCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
               handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handleError(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });


    }




    private void handleError(Throwable ex) {
        if (ex instanceof ApiException) {
            Bus.getDefault().post(PayEvent.fail(10001, ((ApiException) ex).getErrorMessage()));
        } else {
            Bus.getDefault().post(PayEvent.fail(10002, ex.getMessage()));
        }
    }

    private void handleResponse(ResponseData result) {
        try {
            // result.data must be a JSON object string holding productid and uuid; a missing key
            // throws JSONException and ends in a 10004 event.
            JSONObject data = new JSONObject(result.data);
            String productID = data.getString("productid");
            String uuid = data.getString("uuid");

            googlePay.purchase(activity,productID,uuid);

        } catch (JSONException e) {
            e.printStackTrace();
            Bus.getDefault().post(PayEvent.fail(10004, "SPay parser data error."));
        }
    }

    public void destroy() {
        if (googlePay != null) {
            googlePay.destroy();
        }
    }

    public void queryProducts(List<String> productIds, ThreeGmEnFlQueryPurchaseCallBack callback) {
        // With no manager, the callback still fires with null, so the caller hears back even then.
        if (googlePay != null)
            googlePay.queryProducts(productIds, callback);
        else
            callback.productDetail(null);
    }
}
