// Plain stand-in for the NGA ad SDK, an outside ad service that is not rebuilt here.
package cn.sirius.nga;

public class NGASDKFactory {
    private static NGASDK ngasdk;

    public static synchronized NGASDK getNGASDK() {
        if (ngasdk == null) {
            ngasdk = new NGASDK();
        }
        return ngasdk;
    }
}
