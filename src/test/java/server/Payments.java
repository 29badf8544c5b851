package server;

import com.solvemex.erepair.TestApp;

/**
 * In the tests alone: the payment service's notice that a trade is paid, handed to the server that
 * TestApp started. No HTTP path of the server marks a trade paid.
 */
public final class Payments {
    private Payments() {
    }

    public static void confirm(String tradeNo) {
        TestApp.server.market.confirmPayment(tradeNo);
    }
}
