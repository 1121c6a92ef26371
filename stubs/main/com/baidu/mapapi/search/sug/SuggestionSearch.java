/*
 * Answers from the local PlaceTable on the main looper and always returns true, while Baidu's SDK
 * sends the keyword to its suggestion server.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.search.sug.SuggestionSearch (not served; Baidu's
 * suggestion server): suggests the place-table places matching the keyword in the city, answered
 * on the main looper.
 */
public class SuggestionSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        SuggestionResult result = new SuggestionResult();
        for (PlaceTable.Place p : PlaceTable.search(option.city, option.keyword)) {
            result.add(new SuggestionResult.SuggestionInfo(p.name, p.city, p.district, p.location));
        }
        if (result.getAllSuggestions() == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
