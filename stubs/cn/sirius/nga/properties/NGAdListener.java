// Plain stand-in for the NGA ad SDK, an outside ad service that is not rebuilt here.
package cn.sirius.nga.properties;

public interface NGAdListener {
    void onShowAd();

    void onClickAd();

    void onCloseAd();

    void onErrorAd(int errorCode, String errorMsg);

    void onRequestAd();

    <T extends NGAdController> void onReadyAd(T t);
}
