/*
 * Holds a three-level region tree for a picker. Each entry has a top-level name and its cities,
 * and each city has a name and a list of area names. getPickerViewText gives the picker the
 * top-level name, while the nested lists are read through getCityList and getArea.
 */
package com.fendabex.passengercab.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class DistrictBean implements IPickerViewData {

    /**
     * name : 北京市
     * city : [{"name":"北京市","area":["东城区","西城区","昌平区","顺义区"]}]
     */

    private String name;
    /**
     * Named city to match the key in the sample record above, while its accessors are getCityList
     * and setCityList.
     */
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Second level of the tree; its areas are plain strings with no further nesting.
     */
    public static class CityBean {
        /**
         * name : 北京市
         * area : ["东城区","西城区","昌平区","顺义区"]
         */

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
