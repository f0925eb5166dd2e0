/*
 * Lets scripts show and dismiss a loading dialog, either directly or with an automatic dismiss
 * timed by a java.util.Timer.
 */
package com.bribeno.coach.weex.extend.module;

import com.bribeno.coach.widget.LoadDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Timer;
import java.util.TimerTask;

public class BBWeexLoadingModule extends WXModule {
    // A TimerTask can only be scheduled once, so each call gets a new one
    private TimerTask createDismissTask(final Timer timer) {
        return new TimerTask() {
            @Override
            public void run() {
                LoadDialog.dismiss(mWXSDKInstance.getContext());
                timer.cancel();
            }
        };
    }

    @JSMethod(uiThread = true)
    public void wxShow() {
        LoadDialog.show(mWXSDKInstance.getContext());
    }

    @JSMethod(uiThread = true)
    public void wxDismiss() {
        LoadDialog.dismiss(mWXSDKInstance.getContext());

    }

    @JSMethod(uiThread = true)
    public void wxShowLoading(String text, int delay) {
        LoadDialog.show(mWXSDKInstance.getContext(), text);
        final Timer timer = new Timer();
        // delay is in seconds, so 3 becomes 3000 ms. When the task fires it dismisses the dialog
        // and cancels its own timer, which ends the timer thread. A wxDismiss call in between does
        // not cancel the task.
        timer.schedule(createDismissTask(timer), delay * 1000);
    }

    @JSMethod(uiThread = true)
    public void wxShowLoading(String text, int delay, JSCallback callback) {
        LoadDialog.show(mWXSDKInstance.getContext(), text);
        final Timer timer = new Timer();
        timer.schedule(createDismissTask(timer), delay * 1000);
        // The callback fires right after scheduling, not when the dialog is dismissed.
        callback.invokeAndKeepAlive(null);
    }

}
