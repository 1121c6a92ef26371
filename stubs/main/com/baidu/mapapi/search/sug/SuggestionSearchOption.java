package com.baidu.mapapi.search.sug;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.search.sug.SuggestionSearchOption (not served;
 * Baidu's suggestion server): the keyword and the city to suggest in.
 */
public class SuggestionSearchOption {
    String city;
    String keyword;

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
