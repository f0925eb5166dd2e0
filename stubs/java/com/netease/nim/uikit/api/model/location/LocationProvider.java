// Stand-in for the NetEase IM UIKit location provider contract.
package com.netease.nim.uikit.api.model.location;

public interface LocationProvider {
    interface Callback {
        void onSuccess(double longitude, double latitude, String address);
    }
}
