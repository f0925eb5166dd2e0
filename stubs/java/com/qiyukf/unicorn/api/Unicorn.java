// Stand-in for the QiYu customer-service SDK: there is no customer-service cloud here, so the visitor's profile is kept on the device and the service screen is a plain stand-in screen that shows what it was opened with.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

public class Unicorn {
    /** The visitor the service screen serves, as last set. */
    public static YSFUserInfo userInfo;

    public static boolean setUserInfo(YSFUserInfo userInfo, RequestCallback<Void> callback) {
        Unicorn.userInfo = userInfo;
        if (callback != null) {
            callback.onSuccess(null);
        }
        return true;
    }

    public static boolean init(Context context, String appKey) {
        return true;
    }

    /** Opens the service screen with its title and the page the user came from. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceMessageActivity.class).putExtra("title", title)
                .putExtra("uri", source.uri).putExtra("source", source.title).putExtra("custom", source.custom);
        context.startActivity(context instanceof Activity ? intent : intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void logout() {
        userInfo = null;
    }
}
