/*
 * Drives the ad router through the example game. It covers an icon id with no serving source, an
 * unknown advId, a video request falling from the UC module to a second source, and a request that
 * stops dispatch. Outcomes are checked as the ordered result list GameRun collects.
 */
package cn.norrovia.base;

import static cn.norrovia.GameRun.idle;
import static org.junit.Assert.assertEquals;

import cn.norrovia.GameRun;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ULModuleBaseAdvTest {

    /** A second ad source, "Other", that shows every video it is handed. */
    public static class ULOtherAdv extends ULModuleBaseAdv {
        @Override public void onConstructorAdv() { }
        @Override public void initModuleAdv() {
            // Priority -1 places this after any priority-0 listener of the same event, and it
            // reports show at once, which ends the request.
            ULEventDispatcher.getInstance().addEventListener("eventShowOtherVideoAdv", -1, e -> showAdv(advType.typeVideo, (JsonObject) e.data));
        }
        @Override public void onInitModule() { }
        @Override public void onDisposeModule() { }
        @Override public void showSplashAdv(JsonValue json) { }
        @Override public void showVideoAdv(JsonValue json) { }
        @Override public void showInterstitialAdv(JsonValue json) { }
        @Override public void showBannerAdv(JsonValue json) { }
        @Override public void showUrlAdv(JsonValue json) { }
        @Override public void showIconAdv(JsonValue json) { }
        @Override public void showGiftAdv(JsonValue json) { }
        @Override public void showEmbeddedAdv(JsonValue json) { }
        @Override public void closeAdv(JsonValue json) { }
        @Override public String onJsonAPI(String paramInJson) { return null; }
        @Override public String onJsonRpcCall(String jsonRpcCallStr) { return null; }
        @Override public JsonObject onResultChannelInfo(JsonObject baseChannelInfo) { return null; }
        @Override public void onShowSuccess(advType advType) { }
        @Override public void onShowFailed(advType advType) { }
        @Override public void onShowCancel(advType advType) { }
    }

    @Test
    public void requestsGoToTheNextSourceThatServesTheTypeOrFail() {
        ULConfig.init(RuntimeEnvironment.getApplication());
        // Config edits are made before GameRun, and ULConfig.init loads only once, so the game's
        // later init keeps these changes.
        ULConfig.getConfigJsonObject().set("s_sdk_adv_uc_videoid", "");
        // Adds icon_01 to s_sdk_adv_info as an icon ad in group_icon, so the router can find its
        // type.
        ULConfig.getConfigJsonObject().get("s_sdk_adv_info").asObject()
                .set("icon_01", new JsonObject().add("type", "icon").add("groupId", "group_icon"));
        GameRun run = new GameRun();
        // Lets delayed main-looper work posted during init run before any request is made.
        idle(600);
        run.open("icon_01");
        // unknown_01 is absent from s_sdk_adv_info, so it fails with no type.
        run.open("unknown_01");
        assertEquals(Arrays.asList("icon_01 failed", "unknown_01 failed"), run.results);

        // The UC module errors on its empty video position id and no source is left.
        run.open("video_01");
        idle(600);
        // Built after init, so it is appended after the UC module and is reached only when that
        // module passes a request on; initModuleAdv is called by hand because init has already
        // run.
        new ULOtherAdv().initModuleAdv();
        run.open("video_01");
        idle(600);
        // With isStopDispatch set, the request fails instead of reaching Other, as the last result
        // shows.
        run.open(new JsonObject().add("advId", "video_01").add("isStopDispatch", true));
        idle(600);
        // The fourth entry is the second video request, which fell through from the UC module to
        // Other and was shown there.
        assertEquals(Arrays.asList("icon_01 failed", "unknown_01 failed", "video_01 failed", "video_01 show", "video_01 failed"),
                run.results);
    }
}
