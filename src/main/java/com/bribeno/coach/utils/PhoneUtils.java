/*
 * Checks the SIM state through the telephony service on the application context.
 */
package com.bribeno.coach.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {

    /**
     * Whether a SIM card is inserted and ready.
     */
    public static boolean isSimCardReady() {
        TelephonyManager manager = (TelephonyManager) UiUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Any state other than ready, such as absent or locked, gives false.
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
