package cn.norrovia.utils;

import cn.norrovia.base.ULConfig;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULTool {

    /**
     * The string under key, else def.
     */
    public static String GetJsonVal(JsonObject obj, String key, String def) {
        JsonValue value = obj.get(key);
        // Only JSON strings count: {"advId": 1} gives def. A null obj throws.
        return value != null && value.isString() ? value.asString() : def;
    }

    public static boolean GetJsonValBoolean(JsonObject obj, String key, boolean def) {
        JsonValue value = obj.get(key);
        // Likewise only JSON booleans count; "true" as a string gives def.
        return value != null && value.isBoolean() ? value.asBoolean() : def;
    }

    /**
     * This SDK has no online parameters here, so the value comes from the config.
     */
    public static String getCopOrConfigString(String key, String def) {
        return GetJsonVal(ULConfig.getConfigJsonObject(), key, def);
    }

    public static String[] getStrArray(String... strings) {
        // Returns the varargs array itself.
        return strings;
    }
}
