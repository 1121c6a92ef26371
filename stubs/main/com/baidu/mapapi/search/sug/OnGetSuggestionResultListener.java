package com.baidu.mapapi.search.sug;

/**
 * Stand-in for Baidu's SDK interface com.baidu.mapapi.search.sug.OnGetSuggestionResultListener (not
 * served; Baidu's suggestion server): receives suggestions on the main looper.
 */
public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
