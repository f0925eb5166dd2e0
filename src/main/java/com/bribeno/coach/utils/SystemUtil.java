/*
 * Asks for a phone call by posting a CallEvent on the default EventBus, skipping numbers that are
 * blank after trimming.
 */
package com.bribeno.coach.utils;

import android.content.Context;

import com.bribeno.coach.event.CallEvent;

import org.greenrobot.eventbus.EventBus;

public class SystemUtil {

    public static void phone(String number, Context context) {
        String trimmed = number.trim();
        if (trimmed != null && !trimmed.equals("")) {
            // Subscribers receive the number as passed, not the trimmed copy.
            EventBus.getDefault().post(new CallEvent(number));
        }


    }

}
