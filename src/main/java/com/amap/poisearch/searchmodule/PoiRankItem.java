/*
 * Pairs a PoiItem with the index given at construction. Rank and title start as 0 and null and are
 * filled in afterwards through their setters.
 */
package com.amap.poisearch.searchmodule;

import com.amap.api.services.core.PoiItem;

import java.io.Serializable;
import java.text.DecimalFormat;

public class PoiRankItem implements Serializable {
    private int index; // 下标
    private int rank;
    private DecimalFormat formatter = new DecimalFormat("0.0");

    public PoiRankItem(int index,PoiItem poiItem) {
        this.index = index;
        this.poiItem = poiItem;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Package-visible and assigned only by the constructor.
     */
    PoiItem poiItem;
    private String title;

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRank() {
        return rank;
    }

    public String getTitle() {
        return title;
    }
}
