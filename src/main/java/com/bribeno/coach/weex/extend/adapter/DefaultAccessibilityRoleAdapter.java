package com.bribeno.coach.weex.extend.adapter;

import com.taobao.weex.adapter.IWXAccessibilityRoleAdapter;

public class DefaultAccessibilityRoleAdapter implements IWXAccessibilityRoleAdapter {
    /**
     * No roles are translated, so the key itself is read out.
     */
    @Override
    public String getRole(String key) {
        return key;
    }
}
