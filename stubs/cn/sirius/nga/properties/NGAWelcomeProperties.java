// Plain stand-in for the NGA ad SDK, an outside ad service that is not rebuilt here.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * A welcome (splash) ad shows itself when ready, counts down, then removes itself and calls
 * onCloseAd.
 */
public class NGAWelcomeProperties extends NGAProperties {
    private static final long COUNTDOWN_MILLIS = 3000;

    public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId, container);
    }

    public void setListener(NGAWelcomeListener listener) {
        this.listener = listener;
    }

    @Override
    NGAdController createController() {
        return new NGAdController(this);
    }

    @Override
    void onReady(NGAdController controller) {
        super.onReady(controller);
        controller.showAd();
        countDown(controller, COUNTDOWN_MILLIS);
    }

    //每秒回调一次剩余时间，到0时移除广告并回调关闭；已被关闭则停止
    private void countDown(final NGAdController controller, final long millisUntilFinished) {
        if (!controller.isShowing()) {
            return;
        }
        if (millisUntilFinished <= 0) {
            controller.dismiss();
            listener.onCloseAd();
            return;
        }
        ((NGAWelcomeListener) listener).onTimeTickAd(millisUntilFinished);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                countDown(controller, millisUntilFinished - 1000);
            }
        }, 1000);
    }
}
