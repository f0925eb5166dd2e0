// Stand-in for the Baidu place-suggestion result.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult {
    private final List<SuggestionInfo> allSuggestions = new ArrayList<>();

    public List<SuggestionInfo> getAllSuggestions() {
        return allSuggestions;
    }

    public static class SuggestionInfo {
        public LatLng pt;
        public String city;
        private String key;
        private String uid;
        private String district;
        private String tag;
        private String address;

        public String getKey() {
            return key;
        }

        public String getUid() {
            return uid;
        }

        public String getDistrict() {
            return district;
        }

        public String getTag() {
            return tag;
        }

        public String getAddress() {
            return address;
        }
    }
}
