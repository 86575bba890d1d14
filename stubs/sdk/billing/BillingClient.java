// Stand-in for the billing service of the pay types other than WeChat (alipay, unionpay): the real
// payment SDKs and accounts can't be had here, so every payment answers unpaid.
package billing;

public class BillingClient {

    /**
     * Returns whether the order was paid.
     */
    public static boolean pay(String payType, String orderId, String amount) {
        return false;
    }
}
