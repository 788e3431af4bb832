/*
 * Declares callbacks that mirror an activity's lifecycle, activity result, back press,
 * configuration change, new intent and window attach, each taking what the platform callback
 * receives.
 */
package cn.norrovia.base.myinterface;

import android.content.Intent;
import android.content.res.Configuration;

public interface ULILifeCycle {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration configuration);

    void onNewIntent(Intent intent);

    void onAttachedToWindow();
}
