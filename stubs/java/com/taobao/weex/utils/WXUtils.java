// Stand-in for the Weex SDK's WXUtils: reads the banner comment at the head of a JS bundle.
package com.taobao.weex.utils;

public class WXUtils {
    /**
     * The text of the comment the bundle starts with: a block comment ("/*!" or "/*") or a
     * line comment ("//"). Null when the bundle does not start with a comment.
     */
    public static String getBundleBanner(String content) {
        if (content == null) {
            return null;
        }
        String s = content.trim();
        if (s.startsWith("/*")) {
            int end = s.indexOf("*/");
            if (end < 0) {
                return null;
            }
            String banner = s.substring(2, end);
            if (banner.startsWith("!")) {
                banner = banner.substring(1);
            }
            return banner.trim();
        }
        if (s.startsWith("//")) {
            int end = s.indexOf('\n');
            return (end < 0 ? s.substring(2) : s.substring(2, end)).trim();
        }
        return null;
    }
}
