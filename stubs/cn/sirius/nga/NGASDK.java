// Plain stand-in for the NGA ad SDK, an outside ad service that is not rebuilt here.
// It answers after a short delay on the main looper and shows a placeholder in place of an ad.
package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.sirius.nga.properties.NGAProperties;

import java.util.Map;

public class NGASDK {
    //初始化与广告请求的应答延时
    public static final long ANSWER_DELAY_MILLIS = 500;

    /**
     * success() when args holds a non-empty appId, else fail().
     */
    public void init(Activity activity, Map<String, Object> args, final InitCallback initCallback) {
        final Object appId = args.get("appId");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (appId instanceof String && !((String) appId).isEmpty()) {
                    initCallback.success();
                } else {
                    initCallback.fail(new IllegalArgumentException("appId is empty"));
                }
            }
        }, ANSWER_DELAY_MILLIS);
    }

    public void loadAd(NGAProperties properties) {
        properties.load();
    }

    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }
}
