/*
 * A holder for one bank account: the four account strings each have a getter and a setter, while
 * bankData has a getter only. No method here changes bankData, so an object built with new reads
 * false until something outside these setters fills it.
 */
package com.ralvonia.crowdhelp.model;

/**
 * The user's bank account; bankData tells whether one is stored.
 */
public class BankDetailModel {

    private String acHolderName;
    private String acNumber;
    private String ifsc;
    private String acType;
    /**
     * A primitive, so it is never null; an object whose flag was never filled reads as no account
     * stored.
     */
    private boolean bankData;

    @Override
    public String toString() {
        // Prints all five fields in declaration order, the full account number included.
        return "BankDetailModel{" +
                "acHolderName='" + acHolderName + '\'' +
                ", acNumber='" + acNumber + '\'' +
                ", ifsc='" + ifsc + '\'' +
                ", acType='" + acType + '\'' +
                ", bankData=" + bankData +
                '}';
    }

    public String getAcHolderName() {
        return acHolderName;
    }

    public void setAcHolderName(String acHolderName) {
        this.acHolderName = acHolderName;
    }

    public String getAcNumber() {
        return acNumber;
    }

    public void setAcNumber(String acNumber) {
        this.acNumber = acNumber;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getAcType() {
        return acType;
    }

    public void setAcType(String acType) {
        this.acType = acType;
    }

    public boolean isBankData() {
        return bankData;
    }
}
