/*
 * Holds one level of a region picker tree: each DistrictBean has a name and a list of CityBean,
 * and each CityBean has a name and a list of area name strings, so the picker reads three nested
 * levels.
 */
package com.fendabex.passengercab.module.user.wallet.model;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class DistrictBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    public String getName() {
        return name;
    }

    /**
     * The picker shows only the name, so two entries with the same name look identical in the
     * list.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public void setCityList(List<CityBean> cityList) {
        this.city = cityList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public List<String> getArea() {
            return area;
        }

        public String getName() {
            return name;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
