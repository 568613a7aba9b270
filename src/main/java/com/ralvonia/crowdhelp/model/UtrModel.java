package com.ralvonia.crowdhelp.model;

/**
 * The UTR (bank reference number) of a plan payment the user made outside the app.
 */
public class UtrModel {

    private String utr;

    @Override
    public String toString() {
        return "UtrModel{" +
                "utr='" + utr + '\'' +
                '}';
    }

    public void setUtr(String utr) {
        this.utr = utr;
    }
}
