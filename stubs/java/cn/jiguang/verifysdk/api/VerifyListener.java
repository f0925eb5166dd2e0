// Stand-in for the JiGuang one-tap SDK's sign-in result listener.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
