// Stand-in for the WeChat Pay / Alipay payment, a billing service that is not rebuilt here.
// It pays nothing: every payment answers unpaid unless a test's own call to setPaid says otherwise.
package com.sk.weichat.pay;

import android.content.Context;

public class PaymentService {
    private static boolean paid = false;
    private static String lastPayType;
    private static String lastAmount;

    /**
     * Hands one payment over; returns whether it went through. Keeps the type and amount it was given.
     */
    public static synchronized boolean pay(Context context, String payType, String amount) {
        lastPayType = payType;
        lastAmount = amount;
        return paid;
    }

    /** For tests only: what the next payments answer (default false, unpaid). */
    public static synchronized void setPaid(boolean value) {
        paid = value;
    }

    public static synchronized String getLastPayType() {
        return lastPayType;
    }

    public static synchronized String getLastAmount() {
        return lastAmount;
    }
}
