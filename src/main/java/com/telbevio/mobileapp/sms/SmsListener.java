/*
 * Broadcast receiver that, for SMS_RECEIVED intents, decodes only the first PDU in the extras and
 * logs its sender and body at error level. It does nothing else with the message, and any failure
 * while reading the extras is printed and ignored.
 */
package com.telbevio.mobileapp.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Logs every action it receives, before the filter below.
        Log.e("getactionsms", intent.getAction() );
        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs;
            if (bundle != null){
                try{
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    // The array is sized for every PDU, but only index 0 is filled, so for a
                    // message split into several parts only the first part's text is read. If the
                    // "pdus" extra is missing, .length throws and the catch ends processing.
                    msgs = new SmsMessage[pdus.length];
                    Log.e("sms", msgs.toString());
                    // Uses the single-argument createFromPdu, which takes no PDU format argument.
                    msgs[0] = SmsMessage.createFromPdu((byte[])pdus[0]);
                    String userNumber=msgs[0].getOriginatingAddress();
                    String messageBody=msgs[0].getMessageBody();

                    Log.e("msg_from",userNumber);
                    Log.e("msgBody",messageBody);

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

}
