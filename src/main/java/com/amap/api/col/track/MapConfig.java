package com.amap.api.col.track;

/**
 * Settings of the map handed to MessageDispatcher.
 */
public class MapConfig {
}
