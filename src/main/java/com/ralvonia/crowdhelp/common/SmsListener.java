/*
 * Callback that SmsReceiver uses to hand the extracted verification code to its bound listener.
 */
package com.ralvonia.crowdhelp.common;

public interface SmsListener {
    void messageReceived(String message);
}
