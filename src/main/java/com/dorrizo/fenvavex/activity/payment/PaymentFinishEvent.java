/*
 * Carries a payment outcome code, fixed at construction and read through its getter, for
 * comparison with the four result constants.
 */
package com.dorrizo.fenvavex.activity.payment;

public class PaymentFinishEvent {
    public static final int SUCCESS = 0;
    public static final int CANCLE = 1;
    public static final int ERROR = 2;
    public static final int UNKNOW = 3;

    private int paymentResult;

    public PaymentFinishEvent(int paymentResult) {
        this.paymentResult = paymentResult;
    }

    public int getPaymentResult() {
        return paymentResult;
    }
}
