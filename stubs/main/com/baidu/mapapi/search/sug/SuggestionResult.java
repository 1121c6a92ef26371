package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.search.sug.SuggestionResult (not served; Baidu's
 * suggestion server): the suggested places, or null when none matched.
 */
public class SuggestionResult extends SearchResult {
    private List<SuggestionInfo> suggestions;

    void add(SuggestionInfo info) {
        if (suggestions == null) {
            suggestions = new ArrayList<>();
        }
        suggestions.add(info);
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;

        SuggestionInfo(String key, String city, String district, LatLng pt) {
            this.key = key;
            this.city = city;
            this.district = district;
            this.pt = pt;
        }

        public LatLng getPt() {
            return pt;
        }
    }
}
