/*
 * Starts the SDK from the game's activity. init loads the config, then registers the
 * account-record listener and the ad router. It then builds each ad module named in
 * s_sdk_adv_modules by reflection, and initialises every source in creation order. The config must
 * load first, because both the router and the modules read it. When a splash ad id is configured,
 * init opens the splash page over the game. dispose passes the game's end to every source.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.content.Intent;

import cn.norrovia.module.sdk.ULAccountTask;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonValue;

/**
 * The SDK's entry: the game calls init in its activity's onCreate and dispose in its onDestroy.
 */
public class NorroViaManager {
    private static final String TAG = "NorroViaManager";
    private static Activity gameActivity;

    public static void init(Activity activity) {
        gameActivity = activity;
        ULConfig.init(activity);
        ULAccountTask.initListener();
        ULModuleBaseAdv.initAdvRouter();
        // Null when the key is absent, and then no module is built; a config that failed to load
        // is an empty object, so it gives the same result.
        JsonValue moduleNames = ULConfig.getConfigJsonObject().get("s_sdk_adv_modules");
        if (moduleNames != null) {
            for (JsonValue moduleName : moduleNames.asArray()) {
                try {
                    // The module's constructor adds it to the ad sources.
                    Class.forName(moduleName.asString()).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    ULLog.e(TAG, "init: 广告模块创建失败:" + moduleName + " " + e);
                }
            }
        }
        // Each source gets initModuleAdv before onInitModule, in the order the sources were
        // constructed.
        for (ULModuleBaseAdv module : ULModuleBaseAdv.advSources) {
            module.initModuleAdv();
            module.onInitModule();
        }
        if (!ULTool.getCopOrConfigString("s_sdk_splash_advid", "").isEmpty()) {
            activity.startActivity(new Intent(activity, ULSplashActivity.class));
        }
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static void dispose() {
        for (ULModuleBaseAdv module : ULModuleBaseAdv.advSources) {
            module.onDisposeModule();
        }
    }
}
