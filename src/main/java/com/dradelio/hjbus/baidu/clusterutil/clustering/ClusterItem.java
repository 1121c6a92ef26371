/*
 * A single clusterable map point that supplies its position and its own marker icon.
 */
package com.dradelio.hjbus.baidu.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * 可聚类的单个标记项
 */
public interface ClusterItem {

    BitmapDescriptor getBitmapDescriptor();

    LatLng getPosition();
}
