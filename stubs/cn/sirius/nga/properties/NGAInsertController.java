// Plain stand-in for the NGA ad SDK, an outside ad service that is not rebuilt here.
package cn.sirius.nga.properties;

public class NGAInsertController extends NGAdController {

    NGAInsertController(NGAProperties properties) {
        super(properties);
    }

    public void cancelAd() {
        dismiss();
    }

    public void closeAd() {
        dismiss();
    }
}
