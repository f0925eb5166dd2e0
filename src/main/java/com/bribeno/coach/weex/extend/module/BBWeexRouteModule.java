/*
 * Opens Weex pages in new WeexCommonActivity screens for JS callers. pushWeex and pushHostWeex
 * turn the given url into a path and pack it, with the title and opt map, into a serializable
 * RouteModule stored under "routeModule". They then start the activity, and wxPop finishes the
 * current one.
 */
package com.bribeno.coach.weex.extend.module;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeno.coach.utils.PathUtilKt;
import com.bribeno.coach.utils.WeexHostHelpUtilKt;
import com.bribeno.coach.weex.WeexCommonActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/*******************************************************************************
 * 功能：主要对weex页面的路由通过native进行跳转， 默认是跳转到weex共用activity。
 *******************************************************************************/

public class BBWeexRouteModule extends WXModule {
    @JSMethod
    public void pushWeex(Map<String, Object> map) {

        WeexHostHelpUtilKt.getMap();
        if (map.get("url") == null) {
            return;
        }
        String path = map.get("url").toString();
        // Urls starting with http are used as given. Any other url is passed to PathUtilKt.getPath
        // with a base chosen from module.
        if (!path.startsWith("http")) {
            if (map.get("module") != null) {
                String module = map.get("module").toString();
                // A non-empty module found in the host map uses its host plus
                // /weex/<module>/pages/temp as the base, and a module not in the map leaves path
                // unchanged. An empty or absent module uses the current page's mUrl, which
                // requires the context to be a WeexCommonActivity.
                if (!module.isEmpty()) {
                    HashMap<String, String> weexHostMap = WeexHostHelpUtilKt.getMap();
                    if (weexHostMap.containsKey(module)) {
                        String host = weexHostMap.get(module);
                        path = PathUtilKt.getPath(path, host + "/weex/" + module + "/pages/" + "temp");
                    }
                } else {
                    path = PathUtilKt.getPath(path, ((WeexCommonActivity) mWXSDKInstance.getContext()).mUrl);
                }
            } else {
                path = PathUtilKt.getPath(path, ((WeexCommonActivity) mWXSDKInstance.getContext()).mUrl);
            }
        }

        // The title defaults to an empty string, and opt may be null and is stored as is.
        Object title = map.get("title") == null ? "" : map.get("title");
        Integer isHaddenNavBar = map.get("isHaddenNavBar") == null ? 1 : 1;
        Map opt = ((Map) map.get("opt"));

        RouteModule route = new RouteModule();
        route.setUrl(path);
        route.setTitle(title.toString());
        route.setMap(opt);

        Intent intent = new Intent(mWXSDKInstance.getContext(), WeexCommonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("routeModule", route);
        intent.putExtras(bundle);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    /****************************************************
     * 功能: 以当前weex页面的路径为基准跳转weex页面。
     *****************************************************/
    @JSMethod
    public void pushHostWeex(Map<String, Object> map) {
        if (map.get("url") == null) {
            return;
        }
        String path = map.get("url").toString();
        // The url is always passed to getPath with the current page's mUrl, whatever its prefix,
        // so the context must be a WeexCommonActivity.
        String weexPath = ((WeexCommonActivity) mWXSDKInstance.getContext()).mUrl;
        path = PathUtilKt.getPath(path, weexPath);
        Object title = map.get("title") == null ? "" : map.get("title");
        Integer isHaddenNavBar = map.get("isHaddenNavBar") == null ? 1 : 1;
        Map opt = ((Map) map.get("opt"));

        RouteModule route = new RouteModule();
        route.setUrl(path);
        route.setTitle(title.toString());
        route.setMap(opt);

        Intent intent = new Intent(mWXSDKInstance.getContext(), WeexCommonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("routeModule", route);
        intent.putExtras(bundle);
        mWXSDKInstance.getContext().startActivity(intent);

    }

    /********************************************
     * 功能；跳转回上个界面。
     *****************************************/
    @JSMethod
    public void wxPop() {
        ((AppCompatActivity) mWXSDKInstance.getContext()).finish();
    }

    @JSMethod
    public void wxPopRoot() {
    }
}
