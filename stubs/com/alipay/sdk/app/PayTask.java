// Stand-in for the Alipay SDK's PayTask: billing. No Alipay app or cashier is here, so every
// payment ends as cancelled by the user (resultStatus 6001), in Alipay's result-string form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The cashier that answers a payment; it always cancels. */
    public interface Cashier {
        String pay(String orderInfo);
    }

    static final Cashier CANCELLING = new Cashier() {
        @Override
        public String pay(String orderInfo) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
    };

    public static Cashier cashier = CANCELLING;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return cashier.pay(orderInfo);
    }
}
