/*
 * Wraps one list. getOrderHistory returns the stored list itself rather than a copy, and it is
 * null when nothing has filled it.
 */
package com.ralvonia.crowdhelp.model;

import java.util.ArrayList;

/**
 * The user's orders, newest first.
 */
public class MyOrderResponseModel {

    private ArrayList<OrderHistory> orderHistory;

    @Override
    public String toString() {
        return "MyOrderResponseModel{" +
                "orderHistory=" + orderHistory +
                '}';
    }

    public ArrayList<OrderHistory> getOrderHistory() {
        return orderHistory;
    }
}
