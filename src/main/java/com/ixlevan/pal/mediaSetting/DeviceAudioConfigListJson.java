/*
 * Holds one named group of device SKUs together with per-OS audio configurations, filled from a
 * JSON object. parseDeviceAudioConfigListJson reads the name, the SKU strings and the OS entries;
 * isInSkuList tests whether a build SKU belongs to the group, and getCurrentDeviceAudioConfigJson
 * picks the OS entry that matches the running API level.
 */
package com.ixlevan.pal.mediaSetting;

import android.os.Build;

import com.ixlevan.rcrtc.RCRTCEngine;
import com.ixlevan.rcrtc.RCRTCLogLevel;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAudioConfigListJson {
    private final String TAG = DeviceAudioConfigListJson.class.getSimpleName();

    private String name = "";
    private ArrayList<String> skuList = new ArrayList<>();
    /**
     * Only entries whose own parse succeeded are kept, in the order they appear in the JSON array.
     */
    private ArrayList<DeviceAudioConfigJson> osList = new ArrayList<>();

    /**
     * Missing "name", "skuList" or "osList" keys throw and give false, possibly after some items
     * were added; the lists are never cleared, so parsing twice appends to them.
     */
    public boolean parseDeviceAudioConfigListJson(JSONObject deviceAudioConfigListJson) {
        try {
            name = deviceAudioConfigListJson.getString("name");

            JSONArray skuListJsonArray = deviceAudioConfigListJson.getJSONArray("skuList");
            for (int i = 0; i < skuListJsonArray.length(); i++) {
                String sku = skuListJsonArray.getString(i);
                skuList.add(sku);
            }

            JSONArray osListJsonArray = deviceAudioConfigListJson.getJSONArray("osList");
            for (int i = 0; i < osListJsonArray.length(); i++) {
                DeviceAudioConfigJson configJson = new DeviceAudioConfigJson();
                if (configJson.parseDeviceAudioConfigJson(osListJsonArray.getJSONObject(i))) {
                    osList.add(configJson);
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Debug mode requires a case-insensitive exact match; otherwise each SKU is used as a regex
     * wrapped in ".*", so "ab" matches "XAB-1" and regex characters in a SKU keep their regex
     * meaning.
     */
    public boolean isInSkuList(boolean isDebug, String buildSku) {
        if (buildSku == null || buildSku.isEmpty())
            return false;
        if (skuList.isEmpty())
            return false;

        for (String sku : skuList) {
            if (sku == null || sku.isEmpty())
                continue;
            if (isDebug) {
                if (sku.compareToIgnoreCase(buildSku) == 0) {
                    return true;
                }
            } else {
                String regex = ".*" + sku + ".*";
                Pattern r = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                if (r.matcher(buildSku).matches()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first entry whose isMatch accepts the API level, so earlier entries in the JSON
     * take priority; null when none match or the list is empty.
     */
    public DeviceAudioConfigJson getCurrentDeviceAudioConfigJson() {
        int apiLevel = getApiVersion();
        if (apiLevel <= 0 || osList.isEmpty())
            return null;

        for (DeviceAudioConfigJson configJson : osList) {
            if (configJson != null && configJson.isMatch(apiLevel)) {
                return configJson;
            }
        }
        return null;
    }

    private int getApiVersion() {
        RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelDebug, "Current Device API version: " + Build.VERSION.SDK_INT);
        return Build.VERSION.SDK_INT;
    }
}
