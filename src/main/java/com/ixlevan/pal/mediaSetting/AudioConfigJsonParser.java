package com.ixlevan.pal.mediaSetting;

import android.os.Build;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads a media-setting JSON ("deviceList" of device groups) and picks this device's entry. */
public class AudioConfigJsonParser {
    private final ArrayList<DeviceAudioConfigListJson> deviceList = new ArrayList<>();

    public boolean parseAudioConfigJsonString(String json) {
        deviceList.clear();
        try {
            JSONArray devices = new JSONObject(json).getJSONArray("deviceList");
            for (int i = 0; i < devices.length(); i++) {
                DeviceAudioConfigListJson device = new DeviceAudioConfigListJson();
                if (device.parseDeviceAudioConfigListJson(devices.getJSONObject(i))) {
                    deviceList.add(device);
                }
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** The first group whose SKU patterns match this model and that has an entry for this API level. */
    public DeviceAudioConfigJson getCurrentDeviceAudioConfigJson() {
        for (DeviceAudioConfigListJson device : deviceList) {
            if (device.isInSkuList(false, Build.MODEL)) {
                DeviceAudioConfigJson config = device.getCurrentDeviceAudioConfigJson();
                if (config != null) {
                    return config;
                }
            }
        }
        return null;
    }
}
