// Plain stand-in for the NGA ad SDK, an outside ad service that is not rebuilt here.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGABannerController extends NGAdController {

    NGABannerController(NGAProperties properties) {
        super(properties);
    }

    //320x50dp的横幅
    @Override
    ViewGroup.LayoutParams getAdLayoutParams(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        return new ViewGroup.LayoutParams((int) (320 * density), (int) (50 * density));
    }

    public void closeAd() {
        dismiss();
    }
}
