// Stand-in for the QiYu customer-service SDK: there is no customer-service cloud here, so profile uploads are accepted and then reported as failed.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

import com.qiyukf.nimlib.sdk.RequestCallback;

public class Unicorn {
    /** Failure code reported when the profile cannot be sent because no service is reachable. */
    private static final int CODE_SERVICE_UNAVAILABLE = 1000;

    public static boolean setUserInfo(YSFUserInfo userInfo, RequestCallback<Void> callback) {
        if (callback != null) {
            callback.onFailed(CODE_SERVICE_UNAVAILABLE);
        }
        return true;
    }

    public static boolean init(Context context, String appKey) {
        return true;
    }

    /** No chat service can be opened: the user is told so. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, title + ": 客服暂不可用", Toast.LENGTH_SHORT).show();
    }

    public static void logout() {
    }
}
