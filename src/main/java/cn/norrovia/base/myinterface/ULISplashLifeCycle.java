package cn.norrovia.base.myinterface;

import android.content.Intent;
import android.view.MotionEvent;

/**
 * The lifecycle of ULSplashActivity, handed to every module that implements it.
 */
public interface ULISplashLifeCycle {
    void onSplashCreate();

    void onSplashStart();

    void onSplashResume();

    void onSplashPause();

    void onSplashStop();

    void onSplashRestart();

    void onSplashDestroy();

    void onSplashActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Called for each touch before the page dispatches it; the touch cannot be consumed here.
     */
    void onSplashDispatchTouchEvent(MotionEvent motionEvent);
}
