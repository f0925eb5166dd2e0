// Stand-in for the Baidu place-suggestion request.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    private String city;
    private String keyword;

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
