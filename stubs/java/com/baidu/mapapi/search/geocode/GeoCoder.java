// Stand-in for the Baidu geocoding service: there is no geocoding backend, so every reverse lookup is answered with an empty result.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once with a result that carries only the queried point: no address, no
     * address details and no nearby POIs.
     */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener != null) {
            listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location));
        }
    }

    public void destroy() {
        listener = null;
    }
}
