/*
 * Groups an order, its recharge and its payment gateway record into one history entry. Any part
 * stays null until its setter is called.
 */
package com.ralvonia.crowdhelp.model;

public class OrderHistory {

    private Order order;
    private PaymentGateway paymentGateway;
    private Recharge recharge;

    /**
     * The output starts with a bare brace and no class name, and lists recharge before
     * paymentGateway, which is not the field order.
     */
    @Override
    public String toString() {
        return "{" +
                "order=" + order +
                ", recharge=" + recharge +
                ", paymentGateway=" + paymentGateway +
                '}';
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Recharge getRecharge() {
        return recharge;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    public PaymentGateway getPaymentGateway() {
        return paymentGateway;
    }

    public void setPaymentGateway(PaymentGateway paymentGateway) {
        this.paymentGateway = paymentGateway;
    }
}
