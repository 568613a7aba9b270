/*
 * Holds the fields of a payment transaction result under upper-case names such as ORDERID,
 * TXNAMOUNT, STATUS, RESPCODE and CHECKSUMHASH. Every value is a String, including the amount and
 * the date, so callers must parse them before doing arithmetic or date handling. The class has no
 * constructor, and each field is filled only through its setter.
 */
package com.ralvonia.crowdhelp.model;

public class TransactionResponse {

    private String ORDERID;
    private String MID;
    private String TXNID;
    /**
     * TXNAMOUNT is text, so "10.50" and "10.5" are unequal strings even though they are equal
     * amounts. Compare them only after parsing.
     */
    private String TXNAMOUNT;
    private String PAYMENTMODE;
    private String CURRENCY;
    /**
     * TXNDATE is stored as received, and its format is not checked anywhere in this class.
     */
    private String TXNDATE;
    /**
     * STATUS, RESPCODE and RESPMSG are kept as separate strings, with no check that they agree
     * with one another.
     */
    private String STATUS;
    private String RESPCODE;
    private String RESPMSG;
    private String GATEWAYNAME;
    private String BANKTXNID;
    /**
     * CHECKSUMHASH is only stored and returned; this class does not compute or compare it.
     */
    private String CHECKSUMHASH;

    /**
     * Prints all thirteen fields in declaration order, each quoted, so a null value shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "TransactionResponse{" +
                "ORDERID='" + ORDERID + '\'' +
                ", MID='" + MID + '\'' +
                ", TXNID='" + TXNID + '\'' +
                ", TXNAMOUNT='" + TXNAMOUNT + '\'' +
                ", PAYMENTMODE='" + PAYMENTMODE + '\'' +
                ", CURRENCY='" + CURRENCY + '\'' +
                ", TXNDATE='" + TXNDATE + '\'' +
                ", STATUS='" + STATUS + '\'' +
                ", RESPCODE='" + RESPCODE + '\'' +
                ", RESPMSG='" + RESPMSG + '\'' +
                ", GATEWAYNAME='" + GATEWAYNAME + '\'' +
                ", BANKTXNID='" + BANKTXNID + '\'' +
                ", CHECKSUMHASH='" + CHECKSUMHASH + '\'' +
                '}';
    }

    public String getORDERID() {
        return ORDERID;
    }

    public void setORDERID(String ORDERID) {
        this.ORDERID = ORDERID;
    }

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    public String getTXNID() {
        return TXNID;
    }

    public void setTXNID(String TXNID) {
        this.TXNID = TXNID;
    }

    public String getTXNAMOUNT() {
        return TXNAMOUNT;
    }

    public void setTXNAMOUNT(String TXNAMOUNT) {
        this.TXNAMOUNT = TXNAMOUNT;
    }

    public String getPAYMENTMODE() {
        return PAYMENTMODE;
    }

    public void setPAYMENTMODE(String PAYMENTMODE) {
        this.PAYMENTMODE = PAYMENTMODE;
    }

    public String getCURRENCY() {
        return CURRENCY;
    }

    public void setCURRENCY(String CURRENCY) {
        this.CURRENCY = CURRENCY;
    }

    public String getTXNDATE() {
        return TXNDATE;
    }

    public void setTXNDATE(String TXNDATE) {
        this.TXNDATE = TXNDATE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getRESPCODE() {
        return RESPCODE;
    }

    public void setRESPCODE(String RESPCODE) {
        this.RESPCODE = RESPCODE;
    }

    public String getRESPMSG() {
        return RESPMSG;
    }

    public void setRESPMSG(String RESPMSG) {
        this.RESPMSG = RESPMSG;
    }

    public String getGATEWAYNAME() {
        return GATEWAYNAME;
    }

    public void setGATEWAYNAME(String GATEWAYNAME) {
        this.GATEWAYNAME = GATEWAYNAME;
    }

    public String getBANKTXNID() {
        return BANKTXNID;
    }

    public void setBANKTXNID(String BANKTXNID) {
        this.BANKTXNID = BANKTXNID;
    }

    public String getCHECKSUMHASH() {
        return CHECKSUMHASH;
    }

    public void setCHECKSUMHASH(String CHECKSUMHASH) {
        this.CHECKSUMHASH = CHECKSUMHASH;
    }
}
