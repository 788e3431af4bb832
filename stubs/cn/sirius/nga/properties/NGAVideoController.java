// Plain stand-in for the NGA ad SDK, an outside ad service that is not rebuilt here.
package cn.sirius.nga.properties;

import android.os.Handler;
import android.os.Looper;

public class NGAVideoController extends NGAdController {
    private static final long PLAY_MILLIS = 3000;

    NGAVideoController(NGAProperties properties) {
        super(properties);
    }

    /**
     * Shows the video, which calls onCompletedAd when its play time ends while it is still shown.
     */
    @Override
    public void showAd() {
        super.showAd();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    ((NGAVideoListener) properties.listener).onCompletedAd();
                }
            }
        }, PLAY_MILLIS);
    }

    public void destroyAd() {
        dismiss();
    }
}
