/*
 * Reads incoming SMS messages and keeps those whose sender ends in EXCASH after a three-character
 * prefix. For each one it cuts a six-character code from the body and passes it to the statically
 * bound SmsListener.
 */
package com.ralvonia.crowdhelp.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * Static, so bindListener must run before a message arrives; a null listener throws inside the
     * try and the code is dropped.
     */
    private static SmsListener mListener;
    private final String TAG = this.getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SmsMessage[] smsMessage = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            for (SmsMessage sMessage : smsMessage) {
                // For a sender such as XY-EXCASH, substring(3) yields EXCASH and the message is
                // accepted.
                String sender = sMessage.getDisplayOriginatingAddress();
                // Sender ids carry a 3-character operator prefix before the app's id
                if (sender.substring(3).equalsIgnoreCase("EXCASH")) {
                    String messageBody = sMessage.getDisplayMessageBody();
                    // The OTP sits at a fixed position in the message text
                    String verificationCode = messageBody.substring(34, 40);
                    mListener.messageReceived(verificationCode);
                    Log.d(TAG, "OTP received");
                }
            }
        } catch (Exception e) {
            // Senders shorter than three characters, bodies under 40 characters and a missing
            // listener all end here, printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
