/*
 * Contract for a group of map items drawn as one marker: position, count and members.
 */
package com.dradelio.hjbus.baidu.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * 一组该聚类渲染的对象
 */
public interface Cluster<T extends ClusterItem> {
    public LatLng getPosition();

    public int getSize();

    public Collection<T> getItems();
}
