/*
 * Handles replies to the order lookup that TrackSender posts for a session. A reply with both a
 * money field and a user-id field stores the money, submits a pay statistic, and stops the
 * sender's handler. A failure increments the retry count and, while RetryPolicy allows, reposts
 * the same lookup twenty seconds later. Once the limit is reached the handler is cleared.
 */
package com.core.sdk.track;

import com.core.sdk.SdkFacade;
import com.core.sdk.SdkStore;
import com.core.sdk.submit.SubmitManager;
import com.pelvelor.gm.en.ThreeGmEnFlQuantity;
import com.pelvelor.gm.en.x.common.Callback;

import response.ResponseData;
import exceptions.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class TrackCallback implements Callback.CommonCallback<ResponseData> {
    final TrackSender sender;
    final String session;

    TrackCallback(TrackSender sender, String session) {
        this.sender = sender;
        this.session = session;
    }

    @Override
    public void onSuccess(ResponseData result) {
        String data = result.data;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws when a field is missing, so the money is not stored, no pay
            // statistic is sent, and the handler is left as it was.
            String money = jsonObject.getString("vbk_fopgu");
            String userId = jsonObject.getString("htje_sb");
            // The money is stored for later reads through SdkStore.getMoney().
            SdkStore.setMoney(money);
            SubmitManager.getInstance().submitByType(ThreeGmEnFlQuantity.SUBMIT_TYPE_PAY, userId);

            // Clearing queued messages stops a pending RetryRunnable from sending again after a
            // success.
            sender.handler.removeCallbacksAndMessages(null);
            sender.handler = null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (ex instanceof ApiException) {
            SdkFacade.logger.e(ex.getMessage());
        }
        // With the default limit of 3, the first and second failures schedule retries and the
        // third stops, so at most three lookups go out.
        sender.retryCount++;
        if (RetryPolicy.canRetry(sender.retryCount)) {
            //重试
            if (sender.handler != null) {
                // The delay is 20000 ms on the main looper.
                sender.handler.postDelayed(new RetryRunnable(this), 20000);
            }
        } else {
            sender.handler.removeCallbacksAndMessages(null);
            sender.handler = null;
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
