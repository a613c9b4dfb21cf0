/*
 * Loads a bundled district list in the background and exposes it as parallel nested lists. load
 * starts a thread that reads district_list.json from assets and parses each array element into a
 * DistrictBean with Gson. It then derives city names per province and area names per city. The
 * three volatile fields start as empty lists and are replaced whole once building finishes, so
 * until then the getters return the empty lists or an earlier result. Indexes line up across the
 * lists: getNames().get(i).get(j) is the city whose areas are getAreas().get(i).get(j).
 */
package com.fendabex.passengercab.data;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.fendabex.passengercab.bean.DistrictBean;
import com.fendabex.passengercab.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行政区域数据加载器
 */
@NBSInstrumented
public class DistrictLoader {
    /**
     * Each reference is swapped only after a complete list is built, and volatile makes the new
     * list visible to threads calling the getters.
     */
    private volatile ArrayList<DistrictBean> districts = new ArrayList<>();
    private volatile ArrayList<ArrayList<String>> districtNames = new ArrayList<>();
    private volatile ArrayList<ArrayList<ArrayList<String>>> districtAreas = new ArrayList<>();

    /**
     * 解析Json数据
     */
    private ArrayList<DistrictBean> parseDistricts(String json) {
        ArrayList<DistrictBean> districtBeans = new ArrayList<>();
        try {
            JSONArray array = NBSJSONArrayInstrumentation.init(json);
            Gson gson = new Gson();
            for (int n = 0; n < array.length(); n++) {
                JSONObject object = array.optJSONObject(n);
                String strObject;
                // For a non-null object, the NBS instrumentation wrappers do the serialization and
                // the Gson deserialization.
                if (!(object instanceof JSONObject)) {
                    strObject = object.toString();
                } else {
                    strObject = NBSJSONObjectInstrumentation.toString(object);
                }
                districtBeans.add(!(gson instanceof Gson) ? gson.fromJson(strObject, DistrictBean.class) : NBSGsonInstrumentation.fromJson(gson, strObject, DistrictBean.class));
            }
        } catch (Exception e) {
            // 解析出错时返回已解析的数据
        }
        return districtBeans;
    }

    /**
     * 构造行政区域名数据
     */
    private void buildNames(Context context) {
        String json = readAssetJson(context);
        ArrayList<DistrictBean> districtBeans = parseDistricts(json);
        ArrayList<ArrayList<String>> names = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();
        for (int i = 0; i < districtBeans.size(); i++) {
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> areaList = new ArrayList<>();
            for (int j = 0; j < districtBeans.get(i).getCityList().size(); j++) {
                cityList.add(districtBeans.get(i).getCityList().get(j).getName());
                ArrayList<String> areaName = new ArrayList<>();
                // A city with a null or empty area list gets a single empty-string entry, so each
                // city index still has an area list. For example, city A with areas [x, y] and
                // city B with none give names [A, B] and areas [[x, y], [""]].
                if (districtBeans.get(i).getCityList().get(j).getArea() != null
                    && districtBeans.get(i).getCityList().get(j).getArea().size() != 0) {
                    areaName.addAll(districtBeans.get(i).getCityList().get(j).getArea());
                } else {
                    areaName.add("");
                }
                areaList.add(areaName);
            }
            names.add(cityList);
            areas.add(areaList);
        }
        // These fields are published only after the loops finish, so readers never see a partly
        // filled list.
        districtNames = names;
        districtAreas = areas;
        this.districts = districtBeans;
    }

    /**
     * 读取本地json文件内容
     */
    private String readAssetJson(Context context) {
        StringBuilder builder = new StringBuilder();
        AssetManager assets = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                assets.open("district_list.json")));
            String line;
            // readLine drops line breaks, so lines are joined directly. JSON ignores whitespace
            // between tokens, so parsing is unaffected.
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            // On a read error, the text read so far is returned and left for parseDistricts to
            // handle.
            LogUtils.logWithTag("EditInvoice", e.getMessage());
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    LogUtils.logWithTag("EditInvoice", e.getMessage());
                }
            }
        }
        return builder.toString();
    }

    private void loadInBackground(Context context) {
        buildNames(context);
    }

    public ArrayList<DistrictBean> getDistricts() {
        return this.districts;
    }

    /**
     * 加载本地行政区域名字数据
     */
    public void load(final Context context) {
        // Each call starts a new thread that rebuilds all three lists, and the context is held
        // until that thread finishes.
        new Thread(() -> loadInBackground(context)).start();
    }

    /**
     * 获取加载好的行政区域名字数据
     */
    public ArrayList<ArrayList<String>> getNames() {
        return districtNames;
    }

    /**
     * 获取加载好的区县城市数据
     */
    public ArrayList<ArrayList<ArrayList<String>>> getAreas() {
        return districtAreas;
    }
}
