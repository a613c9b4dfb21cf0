package com.fendabex.passengercab.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
}
