// Plain stand-in for the NGA ad SDK, an outside ad service that is not rebuilt here.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import cn.sirius.nga.NGASDK;

/**
 * What an ad request names: where the ad shows, its position id and its listener.
 */
public abstract class NGAProperties {
    private static final int ERROR_CODE_NO_POS_ID = 1001;
    final Activity activity;
    final String posId;
    final ViewGroup container;
    NGAdListener listener;

    NGAProperties(Activity activity, String appId, String posId, ViewGroup container) {
        this.activity = activity;
        this.posId = posId;
        this.container = container;
    }

    abstract NGAdController createController();

    /**
     * The load behind NGASDK.loadAd: onRequestAd at once, then onErrorAd for an empty position
     * id, else onReadyAd.
     */
    public void load() {
        listener.onRequestAd();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onErrorAd(ERROR_CODE_NO_POS_ID, "posId is empty");
                } else {
                    onReady(createController());
                }
            }
        }, NGASDK.ANSWER_DELAY_MILLIS);
    }

    void onReady(NGAdController controller) {
        listener.onReadyAd(controller);
    }
}
