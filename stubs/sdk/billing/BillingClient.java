// Stand-in for the billing service of the pay types other than WeChat (alipay, unionpay): the real
// payment SDKs and accounts can't be had here, so every payment answers unpaid. Only a test's own
// call to setPaidForTest makes it answer paid.
package billing;

public class BillingClient {
    private static boolean paid;

    public static void setPaidForTest(boolean paid) {
        BillingClient.paid = paid;
    }

    /**
     * Returns whether the order was paid.
     */
    public static boolean pay(String payType, String orderId, String amount) {
        return paid;
    }
}
