// Stand-in for the Weex SDK's accessibility role adapter interface.
package com.taobao.weex.adapter;

public interface IWXAccessibilityRoleAdapter {
    /** The text read out for an element's role key, e.g. "button". */
    String getRole(String key);
}
