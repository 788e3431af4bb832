/*
 * Holds the SDK's config, parsed once from the app's config.json asset into one shared JSON object
 * that the rest of the SDK reads; init must run before any reader, or readers get null.
 */
package cn.norrovia.base;

import android.content.Context;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class ULConfig {
    private static final String TAG = "ULConfig";
    private static JsonObject configJsonObject;

    /**
     * Loads assets/config.json the first time it is called; later calls keep what was loaded.
     */
    public static void init(Context context) {
        if (configJsonObject != null) {
            return;
        }
        try (InputStream in = context.getAssets().open("config.json")) {
            configJsonObject = Json.parse(new InputStreamReader(in, StandardCharsets.UTF_8)).asObject();
        } catch (IOException e) {
            ULLog.e(TAG, "init: config.json 读取失败:" + e.getMessage());
            // An empty object on a read failure, so readers see every key as absent instead of a
            // null config.
            configJsonObject = new JsonObject();
        }
    }

    public static JsonObject getConfigJsonObject() {
        return configJsonObject;
    }
}
