/*
 * Bridges a page script in a WebView to native code. Each @JavascriptInterface method takes plain
 * text or numbers from JavaScript, then returns JSON or turns the call into an EventBus event or
 * an ARouter navigation. Only passUserInfo returns data: it reads the cached login record through
 * Infos, which also refreshes the shared GlobalSingleton copy, and adds the API hosts for the
 * stored build type. The other methods hold no state, so nothing happens unless the screen hosting
 * the WebView subscribes to the posted events.
 */
package com.bribeno.coach.html;

import android.content.pm.ActivityInfo;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.event.CallEvent;
import com.bribeno.coach.event.ScreenEvent;
import com.bribeno.coach.event.TitleEvent;
import com.bribeno.coach.event.VoiceCallEvent;
import com.bribeno.coach.event.VoiceEvent;
import com.bribeno.coach.event.WebVIewChangeHightEvent;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.UiUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BBWebJscript {

    /**
     * Returns the cached user as JSON with both host fields set for the current build type. With
     * no cached login, Gson writes the text "null" and no hosts are sent.
     */
    @JavascriptInterface
    public String passUserInfo() {
        String coachApiHost;
        String stuApiHost;
        UserInfo userInfo = Infos.parserLoginData();

        // A missing "buildType" preference counts as "release", and any unknown value also falls
        // to the default branch.
        String buildType = SpUtils.getString(UiUtils.getContext(), "buildType", "release");
        switch (buildType) {
            case "debug":
                coachApiHost = "http://dev-one.example";
                stuApiHost = "http://dev-two.example";
                break;
            case "pre":
                coachApiHost = "http://pre-one.example";
                stuApiHost = "https://pre-two.example";
                break;
            case "release":
            default:
                coachApiHost = "http://api-one.example";
                stuApiHost = "https://api-two.example";
                break;
        }

        if (userInfo != null) {
            userInfo.setCoachApiHost(coachApiHost);
            userInfo.setStuApiHost(stuApiHost);
        }
        Gson gson = new Gson();
        return gson.toJson(userInfo);
    }


    @JavascriptInterface
    public void call(String phone) {
        EventBus.getDefault().post(new CallEvent(phone));
    }


    /**
     * The JSON is read straight into a VoiceCallEvent, which is then wrapped in a VoiceEvent
     * before being posted.
     */
    @JavascriptInterface
    public void callUserByVoiceCall(String json) {
        Log.e("BBWebJscript", json);
        VoiceCallEvent voiceCallEvent = new Gson().fromJson(json, VoiceCallEvent.class);
        EventBus.getDefault().post(new VoiceEvent(voiceCallEvent));
    }



    @JavascriptInterface
    public void setWebHeight(float height) {
        EventBus.getDefault().post(new WebVIewChangeHightEvent(height));
    }

    @JavascriptInterface
    public void setPageTitle(String title) {
        EventBus.getDefault().post(new TitleEvent(title));
    }

    /**
     * A page script can only pass text, so the route comes as JSON, such as {"route":"/native/message"}.
     */
    @JavascriptInterface
    public void pushPages(String json) {
        Map<String, String> map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
        // Without a "route" key the call does nothing, and any other keys in the map are ignored.
        if (map.containsKey("route")) {
            String route = map.get("route");
            ARouter.getInstance().build(route).navigation();
        }
    }


    @JavascriptInterface
    public void setOrientation(int orientation) {
        // Codes 1 to 5 from the page map to ActivityInfo orientation constants; for example, 2
        // posts SCREEN_ORIENTATION_PORTRAIT. Any other number posts no event.
        switch (orientation) {
            case 1://未指定
                EventBus.getDefault().post(new ScreenEvent(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
                break;
            case 2://竖屏
                EventBus.getDefault().post(new ScreenEvent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
                break;
            case 3://反竖屏
                EventBus.getDefault().post(new ScreenEvent(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT));
                break;
            case 4://反横屏
                EventBus.getDefault().post(new ScreenEvent(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE));
                break;
            case 5://横屏
                EventBus.getDefault().post(new ScreenEvent(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
                break;
        }
    }
    

}
