package com.paytm.pgsdk;

/**
 * Test code alone: switches the payment gateway stand-in to answer paid while the action runs.
 */
public final class PaidGateway {

    private PaidGateway() {
    }

    public static void whilePaid(Runnable action) {
        TransactionManager.Gateway unpaid = TransactionManager.gateway;
        TransactionManager.gateway = order -> "TXN_SUCCESS";
        try {
            action.run();
        } finally {
            TransactionManager.gateway = unpaid;
        }
    }
}
