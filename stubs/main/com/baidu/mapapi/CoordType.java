package com.baidu.mapapi;

/**
 * Stand-in for Baidu's SDK class com.baidu.mapapi.CoordType (not served; a map renderer): the
 * coordinate systems. The stand-in's places are all in BD09LL.
 */
public enum CoordType {
    BD09LL, GCJ02
}
