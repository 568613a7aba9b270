package com.ralvonia.crowdhelp.model;

/**
 * A support request: an optional order id and the user's description of the issue.
 */
public class ContactUsModel {

    private String orderId;
    private String description;

    @Override
    public String toString() {
        return "ContactUsModel{" +
                "orderId='" + orderId + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
