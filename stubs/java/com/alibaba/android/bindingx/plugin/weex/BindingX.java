// Stand-in for the BindingX Weex plugin (JS-driven animation bindings); with no JS runtime there
// is nothing to bind, so registering does nothing.
package com.alibaba.android.bindingx.plugin.weex;

public class BindingX {
    public static void register() {
    }
}
