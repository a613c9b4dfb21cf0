package com.amap.api.col.track;

/**
 * One link of a track's route.
 */
public class RouteLinkItem {
}
