/*
 * Four gateway strings, each with a getter only; nothing here sets them.
 */
package com.ralvonia.crowdhelp.model;

/**
 * The payment gateway part of a history entry, printed and read back like Order.
 */
public class PaymentGateway {

    private String respMsg;
    private String paymentMode;
    private String txnAmount;
    private String bankTxnId;

    @Override
    public String toString() {
        // The output has no class-name prefix and puts values in single quotes. Changing this
        // format or renaming a field changes the text that is later parsed back.
        return "{" +
                "respMsg='" + respMsg + '\'' +
                ", paymentMode='" + paymentMode + '\'' +
                ", txnAmount='" + txnAmount + '\'' +
                ", bankTxnId='" + bankTxnId + '\'' +
                '}';
    }

    public String getRespMsg() {
        return respMsg;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public String getBankTxnId() {
        return bankTxnId;
    }
}
