/*
 * Moves an order between screens through a Parcel. writeToParcel writes the nine strings in one
 * fixed order, the Parcel constructor reads them back in that same order, and CREATOR links the
 * two for the platform. Only amount, walletBalance and name can be changed after creation; the
 * other six fields have getters only.
 */
package com.ralvonia.crowdhelp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order the server created: id, merchant id, amount, type, operator and number, plus the wallet
 * balance and user name the app adds before payment. It travels to the payment and recharge screens
 * as the "orderInfo" Intent extra, so every field is written to and read from the Parcel.
 */
public class OrderDetailModel implements Parcelable {

    private String orderId;
    private String mId;
    private String amount;
    private String orderType;
    private String operatorName;
    private String operatorId;
    private String mobileNo;
    private String walletBalance;
    private String name;

    /**
     * Must read in exactly the order writeToParcel writes. Adding, removing or reordering a field
     * on only one side shifts every later value, so mId would receive the amount and so on down
     * the list.
     */
    protected OrderDetailModel(Parcel in) {
        orderId = in.readString();
        mId = in.readString();
        amount = in.readString();
        orderType = in.readString();
        operatorName = in.readString();
        operatorId = in.readString();
        mobileNo = in.readString();
        walletBalance = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are allowed, because writeString records a null and readString gives it back
        // as null.
        dest.writeString(orderId);
        dest.writeString(mId);
        dest.writeString(amount);
        dest.writeString(orderType);
        dest.writeString(operatorName);
        dest.writeString(operatorId);
        dest.writeString(mobileNo);
        dest.writeString(walletBalance);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform finds this public static field by its name to rebuild the object. newArray only
     * creates an array of nulls of the requested size.
     */
    public static final Creator<OrderDetailModel> CREATOR = new Creator<OrderDetailModel>() {
        @Override
        public OrderDetailModel createFromParcel(Parcel in) {
            return new OrderDetailModel(in);
        }

        @Override
        public OrderDetailModel[] newArray(int size) {
            return new OrderDetailModel[size];
        }
    };

    @Override
    public String toString() {
        return "OrderDetailModel{" +
                "orderId='" + orderId + '\'' +
                ", mId='" + mId + '\'' +
                ", amount='" + amount + '\'' +
                ", orderType='" + orderType + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", operatorId='" + operatorId + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", walletBalance='" + walletBalance + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    public String getOrderId() {
        return orderId;
    }

    public String getmId() {
        return mId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }

    /**
     * name has no getter here, but it is still written to the Parcel and printed by toString.
     */
    public void setName(String name) {
        this.name = name;
    }
}
