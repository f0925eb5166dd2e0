/*
 * Stores an Int-to-Long map as Gson JSON under the SIGN_DATA preference key: getMap parses it back
 * into a fresh HashMap, and saveMap replaces the whole stored value.
 */
package com.bribeno.coach.bean

import com.bribeno.coach.utils.SpUtils
import com.bribeno.coach.utils.UiUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class SignInBean(
    val name: String,

    var signInState: Int
) {
    companion object {
        fun getMap(): HashMap<Int, Long> {
            val value = SpUtils.getString(UiUtils.getContext(), "SIGN_DATA", "")
            val map = HashMap<Int, Long>()
            // With nothing stored yet, callers get an empty mutable map instead of a parse.
            if (value == null || value.isEmpty()) {
                return map
            } else {
                val type = object : TypeToken<Map<Int, Long>>() {

                }.type
                map.putAll(Gson().fromJson(value, type))
                return map
            }
        }

        fun saveMap(map: Map<Int, Long>) {
            val toJson = Gson().toJson(map)
            SpUtils.putString(UiUtils.getContext(), "SIGN_DATA", toJson)
        }
    }
}
