/*
 * Runs each purchase as a chain of callbacks: purchase sets uuid, whenReady connects billing if
 * needed, queryDetails fetches the one product, launchBillingFlow opens the Play sheet, and
 * onPurchasesUpdated stores every returned purchase and sends it to verify. The shared uuid field
 * marks the order under way; fail and a reported verify success clear it. A stored order is
 * deleted only when the server accepts it, after which its purchase token is consumed with Play.
 */
package com.core.sdk.pay.google;

import events.PayEvent;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.core.sdk.net.params.GoogleVerifyParams;
import com.core.sdk.pay.PayManager;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.main.ThreeGmEnFlOneTimePurchaseOfferDetailBean;
import com.pelvelor.gm.en.main.ThreeGmEnFlQueryPurchaseCallBack;
import com.pelvelor.gm.en.x.common.Callback;
import com.pelvelor.gm.en.x.x;

import exceptions.ApiException;
import response.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Google Play billing for one order at a time: buys the product tied to the server's uuid, keeps
 * each purchase as a GoogleOrderEnity until the server has verified it, then consumes it. Orders
 * left unverified are sent again on resume and on pause. Errors: 10006 user cancel, 10005 billing
 * or product error, 10001/10002 verify error (API / other).
 */
public class GooglePayManager implements PurchasesUpdatedListener {

    private final BillingClient client;
    /** uuid of the order being bought; null when no purchase is under way. */
    private String uuid;

    public GooglePayManager(Activity activity) {
        // This object is the client's purchase listener, so billing results come back through
        // onPurchasesUpdated.
        client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    public void onResume() {
        // Resends every stored order except the one under way.
        retryOrders();
    }

    public void onPause() {
        retryOrders();
    }

    public void destroy() {
        client.endConnection();
    }

    public void purchase(final Activity activity, final String productId, final String uuid) {
        // Set before any async step so that onPurchasesUpdated and retryOrders see this order as
        // the one under way.
        this.uuid = uuid;
        whenReady(new Runnable() {
            @Override
            public void run() {
                queryDetails(Collections.singletonList(productId), new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                        // No details for productId ends the order with 10005 and clears uuid.
                        if (list == null || list.isEmpty()) {
                            fail(10005, "google product not found: " + productId);
                            return;
                        }
                        BillingFlowParams params = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(Collections.singletonList(
                                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(list.get(0)).build()))
                                .setObfuscatedAccountId(uuid)
                                .build();
                        BillingResult launch = client.launchBillingFlow(activity, params);
                        if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            // A launch that fails at once goes through the same path as a failed
                            // purchase, with null purchases, so a cancel maps to 10006 and
                            // anything else to 10005.
                            onPurchasesUpdated(launch, null);
                        }
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Billing could not connect, so the order ends with 10005.
                fail(10005, "google billing unavailable.");
            }
        });
    }

    /**
     * Gives the callback a map of product id to one-time price details; the lookup does not touch
     * uuid.
     */
    public void queryProducts(List<String> productIds, final ThreeGmEnFlQueryPurchaseCallBack callback) {
        whenReady(new Runnable() {
            @Override
            public void run() {
                queryDetails(productIds, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                        HashMap<String, ThreeGmEnFlOneTimePurchaseOfferDetailBean> beans = new HashMap<>();
                        if (list != null) {
                            for (ProductDetails d : list) {
                                ProductDetails.OneTimePurchaseOfferDetails offer = d.getOneTimePurchaseOfferDetails();
                                // Products with no one-time offer are left out of the map rather
                                // than failing the call.
                                if (offer != null) {
                                    beans.put(d.getProductId(), new ThreeGmEnFlOneTimePurchaseOfferDetailBean(d.getProductId(),
                                            offer.getFormattedPrice(), offer.getPriceAmountMicros(), offer.getPriceCurrencyCode()));
                                }
                            }
                        }
                        // A null list from Play still yields an empty map, never null.
                        callback.productDetail(beans);
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Null here means billing was unavailable, unlike an empty map.
                callback.productDetail(null);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        // An OK result with a null or empty list falls to the last branch and reports 10005 with
        // code 0.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                GoogleOrderEnity order = new GoogleOrderEnity();
                order.setVerify(purchase.getOriginalJson());
                order.setUuid(uuid);
                order.setSignature(purchase.getSignature());
                // Saved before verify so the purchase survives a failed verify or a closed app and
                // is resent by retryOrders.
                order.save();
                // Each purchase is reported to the game as the order under way, using the uuid
                // held now.
                verify(order, true);
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            fail(10006, "user cancel.");
        } else {
            fail(10005, "google pay error " + code + ": " + result.getDebugMessage());
        }
    }

    private void whenReady(final Runnable task, final Runnable onFail) {
        // Runs the task at once when connected; otherwise it runs after a successful connection,
        // or onFail runs instead.
        if (client.isReady()) {
            task.run();
            return;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    task.run();
                } else {
                    PayManager.log("billing setup failed: " + result.getDebugMessage());
                    onFail.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void queryDetails(List<String> productIds, ProductDetailsResponseListener listener) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
            // Every id is queried with the in-app product type.
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id)
                    .setProductType(BillingClient.ProductType.INAPP).build());
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), listener);
    }

    /** The order of the purchase under way is left to its own verify. */
    private void retryOrders() {
        for (GoogleOrderEnity order : LitePal.findAll(GoogleOrderEnity.class)) {
            // With no order under way every stored order is resent; for example, after fail
            // cleared uuid, the failed order is retried on the next resume or pause.
            if (uuid == null || !uuid.equals(order.getUuid())) {
                // report is false, so retried orders never post a PayEvent, on success or failure.
                verify(order, false);
            }
        }
    }

    /** report: the order is the purchase under way, whose outcome goes to the game as a PayEvent. */
    private void verify(final GoogleOrderEnity order, final boolean report) {
        x.http().post(new GoogleVerifyParams(order.getVerify(), order.getUuid(), order.getSignature()),
                new Callback.CommonCallback<ResponseData>() {
                    @Override
                    public void onSuccess(ResponseData result) {
                        // The row goes before consume, so a consume that fails is not retried from
                        // the store.
                        order.delete();
                        consume(order);
                        if (report) {
                            // Ends the order under way before the game hears of it.
                            uuid = null;
                            Bus.getDefault().post(PayEvent.create(order.getUuid()));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        PayManager.log("google verify failed: " + ex);
                        // The row stays stored, so retryOrders sends it again later; only the
                        // reported order tells the game, with 10001 for an ApiException and 10002
                        // otherwise.
                        if (report) {
                            if (ex instanceof ApiException) {
                                fail(10001, ((ApiException) ex).getErrorMessage());
                            } else {
                                fail(10002, ex.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    private void consume(GoogleOrderEnity order) {
        try {
            // The Play purchase token is read back out of the stored original JSON.
            final String token = new JSONObject(order.getVerify()).getString("purchaseToken");
            whenReady(new Runnable() {
                @Override
                public void run() {
                    client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(),
                            new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult result, String purchaseToken) {
                                    PayManager.log("consume " + purchaseToken + ": " + result.getResponseCode());
                                }
                            });
                }
            }, new Runnable() {
                @Override
                public void run() {
                    PayManager.log("consume skipped, billing unavailable.");
                }
            });
        } catch (JSONException e) {
            // Stored JSON without purchaseToken means no consume at all; the order is already
            // deleted.
            PayManager.log("purchase without token: " + order.getVerify());
        }
    }

    private void fail(int code, String message) {
        // Clears uuid first so the next purchase or retry starts with no order under way.
        uuid = null;
        Bus.getDefault().post(PayEvent.fail(code, message));
    }
}
