/*
 * Shows a blank white full-screen page while a splash ad is requested, and passes the page's
 * lifecycle to the ad sources. onCreate stores the page in the static splashActivity and notifies
 * the sources. It then dispatches "/c/openAdv" with the configured splash advId, so the request
 * takes the router's usual path. removeULSplash, called when a splash request fails, finishes the
 * page and clears the field. Each callback rebuilds the list of sources that implement
 * ULISplashLifeCycle and calls them in source order, after the platform's own handling.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash page: a plain full-screen page that asks for the splash ad of s_sdk_splash_advid,
 * and hands its lifecycle to the ad modules that implement ULISplashLifeCycle.
 */
public class ULSplashActivity extends Activity {
    private static final String TAG = "ULSplashActivity";
    /**
     * Set in onCreate and cleared by removeULSplash; null means no page is tracked.
     */
    public static Activity splashActivity;

    /**
     * Built again on each call from advSources, so it includes sources added after the page was
     * created, in their creation order.
     */
    private static List<ULISplashLifeCycle> getSplashModules() {
        List<ULISplashLifeCycle> splashModules = new ArrayList<>();
        for (ULModuleBaseAdv module : ULModuleBaseAdv.advSources) {
            if (module instanceof ULISplashLifeCycle) {
                splashModules.add((ULISplashLifeCycle) module);
            }
        }
        return splashModules;
    }

    /**
     * Finishes the splash page, once.
     */
    public static void removeULSplash() {
        if (splashActivity != null) {
            ULLog.i(TAG, "removeULSplash");
            splashActivity.finish();
            // Clearing the field turns a second call into a no-op instead of finishing the page
            // twice.
            splashActivity = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the ad request goes out, so a failure reported during that synchronous
        // dispatch can already finish this page.
        splashActivity = this;
        FrameLayout page = new FrameLayout(this);
        page.setBackgroundColor(Color.WHITE);
        setContentView(page);
        // Sources get onSplashCreate before the request is sent.
        for (ULISplashLifeCycle module : getSplashModules()) {
            module.onSplashCreate();
        }
        // An empty id still dispatches a request, and the router reports it as failed.
        String advId = ULTool.getCopOrConfigString("s_sdk_splash_advid", "");
        ULEventDispatcher.getInstance().dispatchEventWith("/c/openAdv", new JsonObject().add("advId", advId));
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ULISplashLifeCycle module : getSplashModules()) {
            module.onSplashStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ULISplashLifeCycle module : getSplashModules()) {
            module.onSplashResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ULISplashLifeCycle module : getSplashModules()) {
            module.onSplashPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ULISplashLifeCycle module : getSplashModules()) {
            module.onSplashStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (ULISplashLifeCycle module : getSplashModules()) {
            module.onSplashRestart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ULISplashLifeCycle module : getSplashModules()) {
            module.onSplashDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ULISplashLifeCycle module : getSplashModules()) {
            module.onSplashActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sources only observe each touch, since their callback returns nothing; the page's own
        // dispatch decides the result.
        for (ULISplashLifeCycle module : getSplashModules()) {
            module.onSplashDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
