/*
 * Exercises the weex pages, and the modules and components the app registers with the weex SDK,
 * without running any JavaScript. Modules and components are looked up by reflection in
 * WXSDKEngine's static sModules and sComponents maps, then built through a constructor and tied to
 * the page's WXSDKInstance, read from AbstractWeexActivity's private mInstance. Js records what a
 * module passes back, and await settles the host until that value arrives. Each test opens a page
 * first, because the modules and components take its instance. Results are checked on screen, in
 * started intents, in the weex cache file and in the WXComponent log tag.
 */
package com.bribeno.coach.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bribeno.coach.R;
import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.host.Host;
import com.bribeno.coach.base.BasicResponse;
import com.bribeno.coach.utils.FileUtil;
import com.bribeno.coach.utils.MD5Util;
import com.bribeno.coach.weex.commons.AbstractWeexActivity;
import com.bribeno.coach.weex.extend.component.BBDatePickerComponent;
import com.bribeno.coach.weex.extend.module.BBWeexGetInfoModule;
import com.bribeno.coach.weex.extend.module.BBWeexIMChatModule;
import com.bribeno.coach.weex.extend.module.BBWeexLoadingModule;
import com.bribeno.coach.weex.extend.module.BBWeexLocationModule;
import com.bribeno.coach.weex.extend.module.BBWeexMobModule;
import com.bribeno.coach.weex.extend.module.BBWeexNetworkModule;
import com.bribeno.coach.weex.extend.module.BBWeexRouteModule;
import com.bribeno.coach.weex.extend.module.BBWeexSystemModule;
import com.bribeno.coach.weex.extend.module.WeexJsResult;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home menu 教练排班 opens its weex page with the bundle fetched from the stand-in; the
 * registered modules and components do their work when called as the weex runtime calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexTest {
    /**
     * The bundle URL the schedule menu opens. The cache file name comes from its MD5, and pushWeex
     * and pushHostWeex resolve their relative URLs to it or to its folder.
     */
    private static final String PAGE = "https://coach.drivingapp.example/weex/coach/pages/schedule/index.js";
    private final Host host = new Host();

    @Before
    public void fresh() throws Exception {
        Host.freshDevice();
    }

    /** What a JS callback received, as the runtime's callback would hold it. */
    static class Js implements JSCallback {
        Object data;
        /**
         * Kept apart from data, because a module may pass null and the test must still see that
         * the callback ran.
         */
        boolean called;

        public void invoke(Object d) {
            data = d;
            called = true;
        }

        /**
         * Keep-alive calls are recorded the same way, so a test sees only the last value passed.
         */
        public void invokeAndKeepAlive(Object d) {
            invoke(d);
        }

        Js await() {
            // Settles at most 20 times and stops as soon as the callback has run; a reply slower
            // than that fails the assert below.
            for (int i = 0; i < 20 && !called; i++) Host.settle();
            assertTrue("callback not invoked", called);
            return this;
        }
    }

    /**
     * getDeclaredField does not see inherited fields, so type must be the class that declares the
     * field; for a static field o is null.
     */
    private static Object get(Object o, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** A module made from the class registered under its name, working for the page, as the runtime does. */
    @SuppressWarnings("unchecked")
    private static <T> T module(String name, Activity page) throws Exception {
        // A name that is not registered gives null here, and the next line then throws
        // NullPointerException.
        Class<?> type = ((Map<String, Class<?>>) get(null, WXSDKEngine.class, "sModules")).get(name);
        // Needs an accessible no-argument constructor. The instance field is then set by hand, so
        // the module's calls work against this page's instance.
        WXModule m = (WXModule) type.getDeclaredConstructor().newInstance();
        m.mWXSDKInstance = (WXSDKInstance) get(page, AbstractWeexActivity.class, "mInstance");
        return (T) m;
    }

    /** A component made from the class registered under its type with the page's attributes, and its view. */
    private static View component(String type, Activity page, Map<String, Object> attrs) throws Exception {
        return view(made(type, page, attrs), page);
    }

    /** A component made from the class registered under its type with the page's attributes. */
    @SuppressWarnings("unchecked")
    private static WXComponent<?> made(String type, Activity page, Map<String, Object> attrs) throws Exception {
        Class<?> c = ((Map<String, Class<?>>) get(null, WXSDKEngine.class, "sComponents")).get(type);
        BasicComponentData<View> data = new BasicComponentData<>();
        // The attributes go into the component data before construction, so they are present from
        // the moment the component is made.
        data.getAttrs().putAll(attrs);
        WXSDKInstance instance = (WXSDKInstance) get(page, AbstractWeexActivity.class, "mInstance");
        // A component needs a parent container, so an anonymous one is made whose host view is a
        // plain FrameLayout and which has no parent of its own.
        WXVContainer<ViewGroup> root = new WXVContainer<ViewGroup>(instance, null, new BasicComponentData<>()) {
            protected ViewGroup initComponentHostView(Context context) {
                return new FrameLayout(context);
            }
        };
        // Takes the first public constructor that getConstructors returns and passes instance,
        // parent and data; the registered class must accept these three arguments.
        return (WXComponent<?>) c.getConstructors()[0].newInstance(instance, root, data);
    }

    /** The component's view, as the runtime makes it. */
    private static View view(WXComponent<?> comp, Activity page) throws Exception {
        // initComponentHostView is protected, so reflection is needed to build the view for the
        // page's context, the same way the runtime does.
        Method init = WXComponent.class.getDeclaredMethod("initComponentHostView", Context.class);
        init.setAccessible(true);
        return (View) init.invoke(comp, page);
    }

    private static String events() {
        StringBuilder b = new StringBuilder();
        // Joins every message logged under the WXComponent tag, one per line. The component test
        // clears the log first, so only its own events are read.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("WXComponent")) b.append(i.msg).append('\n');
        return b.toString();
    }

    @Test
    public void menuOpensItsPageAndTheModulesDoTheirWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Prepared before the page opens; the call step below looks for the ACTION_CALL intent
        // that follows from it.
        Host.phoneCalls();
        host.launchSignedIn("13800000001", "Pass1001");
        Activity page = host.tap("教练排班");
        assertTrue(page instanceof WeexCommonActivity);
        assertEquals(PAGE, ((WeexCommonActivity) page).mUrl);
        assertEquals(View.GONE, page.findViewById(R.id.index_tip).getVisibility());
        // The hidden tip and a single child in the container show that the bundle rendered.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.index_container)).getChildCount());
        // The fetched bundle is cached as the MD5 of the URL bytes plus .txt, and its content must
        // include the page title.
        File cached = new File(FileUtil.getWeexCacheDir(), MD5Util.getMessageDigest(PAGE.getBytes()) + ".txt");
        assertTrue(new String(Files.readAllBytes(cached.toPath()), "utf-8").contains("教练排班"));

        Js js = new Js();
        // The explicit type argument fixes T for the generic module helper, so the cast happens
        // there.
        this.<BBWeexGetInfoModule>module("BBWeexGetInfoModule", page).wxGetUserInfo(js);
        UserInfo me = (UserInfo) js.await().data;
        assertEquals("张伟", me.getCoachName());
        assertFalse(me.getToken().isEmpty());

        Map<Object, Object> req = new HashMap<>();
        req.put("url", "https://app.prod.vendor-three.example/api/coach/Mine/GetUserInfo");
        req.put("isShowHud", 0);
        this.<BBWeexNetworkModule>module("BBWeexNetworkModule", page).request(req, js = new Js());
        WeexJsResult res = (WeexJsResult) js.await().data;
        // Code and status are joined into one string, so a single assert checks both: 200 and 0.
        assertEquals("200/0", res.getCode() + "/" + res.getStatus());
        // The result holds the signed-in coach's data, checked here by the coach name.
        assertTrue(String.valueOf(((BasicResponse<?>) res.getData()).getResult()).contains("张伟"));

        BBWeexLoadingModule loading = module("BBWeexLoadingModule", page);
        loading.wxShowLoading("正在提交", 60, js = new Js());
        // Lets the dialog appear and the callback run before both are checked.
        Host.settle();
        assertTrue(js.called && Host.shown(page).contains("正在提交"));
        loading.wxDismiss();
        Host.settle();
        assertFalse(Host.shown(page).contains("正在提交"));

        Map<String, Object> point = new HashMap<>();
        point.put("latitude", 22.57);
        // Longitude is a string while latitude is a number; the module must accept both, and the
        // result keeps latitude 22.57.
        point.put("longitude", "114.07");
        this.<BBWeexLocationModule>module("BBWeexLocationModule", page).searchReGeo(point, js = new Js());
        assertEquals(22.57, ((LatLng) ((Map<?, ?>) js.await().data).get("location")).latitude, 1e-9);

        this.<BBWeexMobModule>module("BBWeexMobModule", page).event("weex_schedule", "open");
        this.<BBWeexIMChatModule>module("BBWeexIMChatModule", page).openIM("c101");
        // The event and IM calls take no callback and are not checked; only the dial request is
        // checked, through its intent.
        this.<BBWeexSystemModule>module("BBWeexSystemModule", page).call("13900000001");
        Host.settle();
        Intent call;
        // Skips any other started activity until an ACTION_CALL intent is found; if none is found,
        // call ends as null and the next line throws.
        do call = shadowOf(app).getNextStartedActivity(); while (call != null && !Intent.ACTION_CALL.equals(call.getAction()));
        assertEquals("tel:13900000001", call.getDataString());

        BBWeexRouteModule route = module("BBWeexRouteModule", page);
        Map<String, Object> to = new HashMap<>();
        to.put("url", "./schedule/index.js");
        to.put("module", "coach");
        to.put("title", "排班");
        // A relative URL with module coach resolves to PAGE itself, so the new page loads the same
        // bundle.
        route.pushWeex(to);
        Activity next = host.follow();
        assertTrue(next != page && next instanceof WeexCommonActivity);
        assertEquals(PAGE, ((WeexCommonActivity) next).mUrl);
        assertEquals(View.GONE, next.findViewById(R.id.index_tip).getVisibility());
        this.<BBWeexRouteModule>module("BBWeexRouteModule", next).wxPop();
        // wxPop on the new page brings the first page back to the front.
        assertEquals(page, host.follow());
    }

    @Test
    public void aPageByItsUrlHoldsTheComponents() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        // Opens WeexNextActivity straight from its weexUrl extra, without going through the menu.
        Activity page = host.launch(new Intent(RuntimeEnvironment.getApplication(), WeexNextActivity.class).putExtra("weexUrl", PAGE));
        assertEquals(View.GONE, page.findViewById(R.id.index_tip).getVisibility());

        ShadowLog.clear();
        // dataArr is a JSON array string, and selectRow 1 picks its second entry, 科目三.
        WXComponent<?> picker = made("BBPicker", page, Map.of("dataArr", "[\"科目二\",\"科目三\"]", "selectRow", 1));
        assertNotNull(view(picker, page));
        // The event's map may print its keys in either order, so both forms are accepted.
        assertTrue(events(), events().contains("didSelected {data=科目三, row=1}") || events().contains("didSelected {row=1, data=科目三}"));
        // an update without a row keeps the row picked
        picker.updateAttrs(Map.of("dataArr", "[\"科目二\",\"科目三\"]"));
        assertEquals(1, ((BBDatePickerComponent) picker).selectRow);
        ShadowLog.clear();
        assertNotNull(component("BBSchedulingPicker", page,
                Map.of("dataArr", "[{\"time\":\"08:00\",\"isUse\":true},{\"time\":\"09:00\",\"isUse\":false}]")));
        // Only the first, usable time slot is looked for in the log.
        assertTrue(events(), events().contains("time:\"08:00\""));
        // shouldLocat is passed as a string; the map component's view must hold a Baidu MapView
        // under mMapView.
        View map = component("BBMapView", page, Map.of("shouldLocat", "0"));
        assertNotNull(map.findViewById(R.id.mMapView));
        assertTrue(map.findViewById(R.id.mMapView) instanceof MapView);
    }

    @Test
    public void aFormRequestLeavesNoLoadingDialog() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        Activity page = host.tap("教练排班");
        Map<Object, Object> req = new HashMap<>();
        req.put("url", "https://app.prod.vendor-three.example/api/coach/Mine/GetUserInfo");
        // Unlike the first test's request, this one sends a type and no isShowHud.
        req.put("type", "FORM");
        this.<BBWeexNetworkModule>module("BBWeexNetworkModule", page).request(req, new Js());
        Host.settle();
        // After settle no loading text may remain, whatever the request returned.
        assertFalse(Host.shown(page).toString(), Host.shown(page).contains("加载中…"));
    }

    @Test
    public void aPageTheStandInLacksShowsTheTimeoutDialog() throws Exception {
        host.launchSignedIn("13800000001", "Pass1001");
        Activity page = host.tap("教练排班");
        Map<String, Object> to = new HashMap<>();
        to.put("url", "./detail.js");
        // pushHostWeex resolves ./detail.js against the current page's folder, as the URL check
        // below shows.
        this.<BBWeexRouteModule>module("BBWeexRouteModule", page).pushHostWeex(to);
        Activity next = host.follow();
        assertEquals(PAGE.replace("index.js", "detail.js"), ((WeexCommonActivity) next).mUrl);
        List<String> texts = Host.shown(next);
        // The server has no detail.js, so the new page shows the timeout message.
        assertTrue(texts.toString(), texts.contains("请求超时,请检查网络"));
    }
}
