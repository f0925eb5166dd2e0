package com.bribeno.coach.utils

import com.bribeno.coach.bean.MenuInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// Host of each weex module, taken from the menu entries and kept in preferences under
// WEEX_HOST_MAP, so a page can resolve another module's pages to that module's host.

private const val WEEX_HOST_MAP = "WEEX_HOST_MAP"

/**
 * Stored module -> host pairs; empty when none were saved.
 */
fun getMap(): HashMap<String, String> {
    val value = SpUtils.getString(UiUtils.getContext(), WEEX_HOST_MAP, "")
    val map = HashMap<String, String>()
    if (value.isNullOrEmpty()) {
        return map
    }
    val type = object : TypeToken<Map<String, String>>() {}.type
    map.putAll(Gson().fromJson<Map<String, String>>(value, type))
    return map
}

/**
 * Saves the menu entry's host under its module. Entries without a module or host are skipped; a
 * module seen again gets the newer host.
 */
fun saveHostAndModule(menuInfo: MenuInfo) {
    val module = menuInfo.module
    val host = menuInfo.host
    if (module.isNullOrEmpty() || host.isNullOrEmpty()) {
        return
    }
    val map = getMap()
    map[module] = host
    SpUtils.putString(UiUtils.getContext(), WEEX_HOST_MAP, Gson().toJson(map))
}
