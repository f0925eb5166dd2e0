package com.bribeno.coach.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Click listener that calls one phone number. From a FragmentActivity the call goes through
 * JakeTool, which asks for the call permission first; any other context opens the dialer with the
 * number filled in.
 */
public class CallUtil implements View.OnClickListener {

    private final Context context;
    private final String phone;

    public CallUtil(Context context, String phone) {
        this.context = context;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        if (context instanceof FragmentActivity) {
            JakeTool.INSTANCE.callPhoneByActivity((FragmentActivity) context, phone);
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
