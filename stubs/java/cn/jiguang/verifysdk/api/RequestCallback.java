// Stand-in for the JiGuang one-tap SDK's init result callback.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
