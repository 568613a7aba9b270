package com.paytm.pgsdk;

/**
 * Test code alone: switches the payment gateway stand-in to answer paid while the action runs.
 */
public final class PaidGateway {

    private PaidGateway() {
    }

    public static void whilePaid(Runnable action) {
        whilePaid(() -> {
        }, action);
    }

    /** As whilePaid(action), with what happens at the moment of each payment, such as the network going down. */
    public static void whilePaid(Runnable atPayment, Runnable action) {
        TransactionManager.Gateway unpaid = TransactionManager.gateway;
        TransactionManager.gateway = order -> {
            atPayment.run();
            return "TXN_SUCCESS";
        };
        try {
            action.run();
        } finally {
            TransactionManager.gateway = unpaid;
        }
    }
}
