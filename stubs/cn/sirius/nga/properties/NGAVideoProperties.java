// Plain stand-in for the NGA ad SDK, an outside ad service that is not rebuilt here.
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties extends NGAProperties {

    public NGAVideoProperties(Activity activity, String appId, String posId) {
        super(activity, appId, posId, null);
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }

    @Override
    NGAdController createController() {
        return new NGAVideoController(this);
    }
}
