/*
 * Routes the game's ad requests to ad sources and reports the outcome back to the game. Each
 * subclass joins the static source list when it is constructed. The router listens on
 * "/c/openAdv": it records the request, looks up the advId's type in s_sdk_adv_info, and
 * dispatches "eventShow" + source + type + "Adv" to the first source that has not disabled that
 * type. A source that cannot show passes the request on with showNextAdv. The static show helpers
 * end the request and send state results on "/c/openAdvResult" or "/c/closeAdvResult".
 */
package cn.norrovia.base;

import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * An ad source. Each module adds itself to the sources when it is constructed; the router hands a
 * request to the first source, in that order, that has not disabled the ad's type.
 */
public abstract class ULModuleBaseAdv {
    private static final String TAG = "ULModuleBaseAdv";
    //广告源，按创建顺序
    static final List<ULModuleBaseAdv> advSources = new ArrayList<>();
    /**
     * Types this source refuses; showFromSource skips the source for them.
     */
    private final Set<advType> disabledAdvTypes = EnumSet.noneOf(advType.class);
    private final String advSourceName;

    public enum advType {
        typeSplash("splash", "Splash"),
        typeVideo("video", "Video"),
        typeInterstitial("interstitial", "Inter"),
        typeBanner("banner", "Banner"),
        typeUrl("url", "Url"),
        typeIcon("icon", "Icon"),
        typeGift("gift", "Gift"),
        typeEmbedded("embedded", "Embedded");

        //s_sdk_adv_info中的type
        private final String typeName;
        //展示事件名中的类型词，如eventShowUcInterAdv中的Inter
        private final String eventWord;

        advType(String typeName, String eventWord) {
            this.typeName = typeName;
            this.eventWord = eventWord;
        }
    }

    public ULModuleBaseAdv() {
        // ULUcAdv is the source "Uc".
        advSourceName = getClass().getSimpleName().replaceFirst("^UL", "").replaceFirst("Adv$", "");
        // Runs before the source is listed, so a subclass can call setDisableAdvPriority here
        // before any request can reach it; by the language's rules, the subclass's own field
        // initialisers have not run yet at this point.
        onConstructorAdv();
        advSources.add(this);
    }

    public abstract void onConstructorAdv();

    public abstract void initModuleAdv();

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract void showSplashAdv(JsonValue json);

    public abstract void showVideoAdv(JsonValue json);

    public abstract void showInterstitialAdv(JsonValue json);

    public abstract void showBannerAdv(JsonValue json);

    public abstract void showUrlAdv(JsonValue json);

    public abstract void showIconAdv(JsonValue json);

    public abstract void showGiftAdv(JsonValue json);

    public abstract void showEmbeddedAdv(JsonValue json);

    public abstract void closeAdv(JsonValue json);

    public abstract String onJsonAPI(String paramInJson);

    public abstract String onJsonRpcCall(String jsonRpcCallStr);

    public abstract JsonObject onResultChannelInfo(JsonObject baseChannelInfo);

    public abstract void onShowSuccess(advType advType);

    public abstract void onShowFailed(advType advType);

    public abstract void onShowCancel(advType advType);

    /**
     * The router passes these types of ad by this source.
     */
    protected void setDisableAdvPriority(advType... advTypes) {
        for (advType type : advTypes) {
            disabledAdvTypes.add(type);
        }
    }

    /**
     * Registers the router of the game's "/c/openAdv" requests.
     */
    static void initAdvRouter() {
        ULEventDispatcher.getInstance().addEventListener("/c/openAdv", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                // The event data must be a JSON object; the request is recorded before routing so
                // that showAdv or showFailed can end it later.
                JsonObject json = ((JsonValue) e.data).asObject();
                ULRequestManager.addRequestTask("/c/openAdv", json);
                // An advId missing from s_sdk_adv_info gives "", which matches no type name, so it
                // ends in a failed result with a null type.
                String typeName = getBaseAdvInfoTypeById(ULTool.GetJsonVal(json, "advId", ""));
                for (advType type : advType.values()) {
                    if (type.typeName.equals(typeName)) {
                        // Every request starts its search at the first source.
                        showFromSource(0, type, json);
                        return;
                    }
                }
                ULLog.e(TAG, "openAdv: 未配置的advId:" + json);
                showFailed(null, json);
            }
        });
    }

    private static void showFromSource(int sourceIndex, advType type, JsonObject json) {
        // Example: with sources Uc then Other, and Uc's video type disabled, a video request
        // starting at index 0 skips Uc and dispatches eventShowOtherVideoAdv.
        for (int i = sourceIndex; i < advSources.size(); i++) {
            ULModuleBaseAdv source = advSources.get(i);
            if (!source.disabledAdvTypes.contains(type)) {
                ULLog.i(TAG, "showFromSource: " + source.advSourceName + " " + type.typeName);
                // The result is only an event; if no listener handles that name, the dispatcher
                // drops it and nothing here answers the request.
                ULEventDispatcher.getInstance().dispatchEventWith("eventShow" + source.advSourceName + type.eventWord + "Adv", json);
                return;
            }
        }
        ULLog.e(TAG, "showFromSource: 没有可用的广告源:" + type.typeName);
        showFailed(type, json);
    }

    /**
     * Hands the request to the next source after this one, or fails it when isStopDispatch is set.
     */
    protected void showNextAdv(advType type, JsonObject json, boolean isStopDispatch) {
        if (isStopDispatch) {
            showFailed(type, json);
        } else {
            // indexOf gives this source's rank, and the search resumes just after it, so within
            // one chain the same source is not asked again.
            showFromSource(advSources.indexOf(this) + 1, type, json);
        }
    }

    public static String getBaseAdvInfoTypeById(String advId) {
        return getBaseAdvInfo(advId, "type");
    }

    public static String getBaseAdvInfoGroupIdById(String advId) {
        return getBaseAdvInfo(advId, "groupId");
    }

    private static String getBaseAdvInfo(String advId, String key) {
        JsonValue advInfo = ULConfig.getConfigJsonObject().get("s_sdk_adv_info");
        // A missing level at either s_sdk_adv_info or the advId entry gives "" as the result.
        JsonValue info = advInfo == null ? null : advInfo.asObject().get(advId);
        return info == null ? "" : ULTool.GetJsonVal(info.asObject(), key, "");
    }

    private static void sendResult(String resultPath, JsonObject json, String state) {
        // A result carries only advId and state; no other field of the request is passed back.
        JsonObject result = new JsonObject().add("advId", ULTool.GetJsonVal(json, "advId", "")).add("state", state);
        ULEventDispatcher.getInstance().dispatchEventWith(resultPath, result);
    }

    protected static void showReady(advType type, JsonObject json) {
        sendResult("/c/openAdvResult", json, "ready");
    }

    protected static void showAdv(advType type, JsonObject json) {
        // Showing ends the request, so later click and close results are sent after it is no
        // longer recorded.
        ULRequestManager.endRequestTask("/c/openAdv", json);
        sendResult("/c/openAdvResult", json, "show");
    }

    protected static void showClicked(advType type, JsonObject json) {
        sendResult("/c/openAdvResult", json, "click");
    }

    protected static void showClose(advType type, JsonObject json) {
        sendResult("/c/openAdvResult", json, "close");
    }

    /**
     * The request failed for good. A failed splash also takes the splash page away.
     */
    protected static void showFailed(advType type, JsonObject json) {
        // A null request has nothing to end or report.
        if (json == null) {
            return;
        }
        ULRequestManager.endRequestTask("/c/openAdv", json);
        sendResult("/c/openAdvResult", json, "failed");
        if (type == advType.typeSplash) {
            ULSplashActivity.removeULSplash();
        }
    }

    protected static void showCloseResultSuccess(JsonObject json) {
        sendResult("/c/closeAdvResult", json, "success");
    }

    protected static void showCloseResultFailed(JsonObject json) {
        sendResult("/c/closeAdvResult", json, "failed");
    }
}
