package com.fendabex.passengercab.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The opened cities that the server lists, kept for the whole process, and the address texts of
 * the call-car screens.
 */
public class LocationUtils {

    public static final List<CityModel> cityList = new ArrayList<>();
    public static final Map<String, CityModel> cityMap = new HashMap<>();

    /**
     * Upper-case pinyin of a city name without tones, e.g. 北京市 gives BEIJINGSHI; other
     * characters are kept as they are.
     */
    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                LogUtils.logError("getPinyin", e.getMessage());
            }
            builder.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(c).toUpperCase());
        }
        return builder.toString();
    }

    /**
     * Sorts the city list by pinyin after a reload.
     */
    public static void refresh() {
        Collections.sort(cityList, new Comparator<CityModel>() {
            @Override
            public int compare(CityModel a, CityModel b) {
                return String.valueOf(a.getPinyin()).compareTo(String.valueOf(b.getPinyin()));
            }
        });
    }

    /**
     * Bubble text when the pick-up point can be served.
     */
    public static final String PICK_UP_HERE = "我在这里上车";

    /**
     * City codes the city chooser is limited to; null for every opened city.
     */
    private static HashSet<String> cityFilter;

    /**
     * Initials of the cities of the last list by type, for the quick bar.
     */
    private static final TreeSet<String> quickBarItems = new TreeSet<>();

    public static void setCityFilter(HashSet<String> filter) {
        cityFilter = filter;
    }

    /**
     * The opened cities (within the filter), in pinyin order.
     */
    public static ArrayList<CityModel> getCityList(Context context) {
        ArrayList<CityModel> list = new ArrayList<>();
        for (CityModel city : cityList) {
            if (cityFilter == null || cityFilter.contains(city.getCode())) {
                list.add(city);
            }
        }
        return list;
    }

    /**
     * The opened cities offering the service type (0: any), in pinyin order; their initials become
     * the quick bar items.
     */
    public static ArrayList<CityModel> getCityListByType(int type) {
        ArrayList<CityModel> list = new ArrayList<>();
        quickBarItems.clear();
        for (CityModel city : getCityList(null)) {
            if (type == 0 || hasService(city, type)) {
                list.add(city);
                quickBarItems.add(getInitial(city));
            }
        }
        return list;
    }

    public static TreeSet<String> getQuickBarItems() {
        return quickBarItems;
    }

    /**
     * First letter of the city's pinyin, "#" when it has none.
     */
    public static String getInitial(CityModel city) {
        String pinyin = city.getPinyin();
        if (TextUtils.isEmpty(pinyin) || !Character.isLetter(pinyin.charAt(0))) {
            return "#";
        }
        return pinyin.substring(0, 1).toUpperCase();
    }

    /**
     * Opened cities whose name holds the key or whose pinyin starts with it (any case); all of
     * them for an empty key.
     */
    public static ArrayList<CityModel> searchCities(Context context, String key) {
        ArrayList<CityModel> list = new ArrayList<>();
        String upper = key == null ? "" : key.trim().toUpperCase();
        for (CityModel city : getCityList(context)) {
            if (upper.isEmpty() || (city.getCity() != null && city.getCity().contains(key.trim()))
                    || (city.getPinyin() != null && city.getPinyin().startsWith(upper))) {
                list.add(city);
            }
        }
        return list;
    }

    public static boolean isOpenCity(String cityCode) {
        return cityCode != null && cityMap.containsKey(cityCode);
    }

    /**
     * Whether the current city offers the service type (1 now, 2 advance, 3 pick-up, 4 drop-off,
     * 5 and 6 charter).
     */
    public static boolean isServiceOpen(int serviceType) {
        return hasService(cityMap.get(UserPreferences.getInstance().getCurrentCityCode()), serviceType);
    }

    private static boolean hasService(CityModel city, int serviceType) {
        if (city == null || city.getServices() == null) {
            return false;
        }
        for (String service : city.getServices().split(",")) {
            if (service.trim().equals(String.valueOf(serviceType))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The opened city of the code, or a city that has only the code when it is not opened.
     */
    public static CityModel findCityModel(Context context, String cityCode) {
        CityModel city = cityMap.get(cityCode);
        if (city == null) {
            city = new CityModel();
            city.setCode(cityCode);
        }
        return city;
    }

    /**
     * Makes the city the current one (the city the user is in).
     */
    public static void saveCityModel(CityModel city) {
        UserPreferences.getInstance().setCurrentCityCode(city.getCode());
    }

    /**
     * The current city: the stored city code with the stored ad code, named from the opened city
     * list when it is there.
     */
    public static CityModel getCityModel(Context context) {
        String code = UserPreferences.getInstance().getCurrentCityCode();
        CityModel current = new CityModel();
        CityModel opened = cityMap.get(code);
        if (opened != null) {
            current.setCity(opened.getCity());
            current.setLat(opened.getLat());
            current.setLng(opened.getLng());
            current.setPinyin(opened.getPinyin());
            current.setServices(opened.getServices());
        }
        current.setCode(code);
        current.setAdcode(UserPreferences.getInstance().getCurrentAdCode());
        return current;
    }

    public static CityModel getCityModel(MainActivity activity) {
        return getCityModel((Context) activity);
    }

    /**
     * The text for the map bubble and the start field of the tab in the activity's service state:
     * PICK_UP_HERE when the pick-up point can be served (or is not known yet), otherwise why it
     * cannot.
     */
    public static String getPoiDisplayText(MainActivity activity, PoiItem poi) {
        if (poi == null) {
            return PICK_UP_HERE;
        }
        if (!isOpenCity(poi.getCityCode())) {
            return activity.getString(R.string.location_city_not_open);
        }
        if (!hasService(cityMap.get(poi.getCityCode()), activity.getServiceState())) {
            return activity.getString(R.string.str_position_non_open_service);
        }
        return PICK_UP_HERE;
    }

    public static String getStartAddress(MainActivity activity, PoiItem poi) {
        return getPoiDisplayText(activity, poi);
    }

    public static String getBubbleText(MainActivity activity, PoiItem poi) {
        return getPoiDisplayText(activity, poi);
    }

    public static String getPickupText(MainActivity activity, PoiItem poi) {
        return getPoiDisplayText(activity, poi);
    }

    public static String getAddressText(MainActivity activity, PoiItem poi) {
        return getPoiDisplayText(activity, poi);
    }
}
