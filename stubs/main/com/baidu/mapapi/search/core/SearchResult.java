package com.baidu.mapapi.search.core;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.search.core.SearchResult (not served; Baidu's
 * search servers): the base of every search answer, with its error code.
 */
public class SearchResult {

    public ERRORNO error = ERRORNO.NO_ERROR;

    /**
     * The SDK's enum has more codes, such as NETWORK_ERROR.
     */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }
}
