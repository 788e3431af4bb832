/*
 * Connects an ad SDK, reached through NGASDKFactory, to the module's base advertising class. It
 * serves splash, video, interstitial and banner requests that arrive as JSON through the event
 * dispatcher. initModuleAdv registers the listeners and starts SDK init on the main thread. Each
 * show method then checks the init flags, posts the SDK load to the main looper, and reports
 * progress through the base-class callbacks and records sent with ULAccountTask or the
 * eventULAccountTask event. A request that cannot be served is passed to showNextAdv, which hands
 * the same JSON on. Splash is guarded by two three-second timers, and banners are tracked per
 * advId in three maps.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseAdv;
import cn.norrovia.base.ULRequestManager;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.timer.schedule.Job;
import cn.norrovia.utils.timer.schedule.ScheduledManager;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;
import cn.norrovia.utils.timer.trigger.Trigger;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements both life-cycle interfaces, but only the splash resume and pause hooks hold any
 * state. They feed mCanJump, which decides when the splash page may be removed after its ad
 * closes.
 */
public class ULUcAdv extends ULModuleBaseAdv implements ULILifeCycle, ULISplashLifeCycle {
    private static final String TAG = "ULUcAdv";
    /**
     * Becomes true once the init callback has answered, whether init succeeded or failed.
     * isInitSuccess records which of the two happened, so the pair gives three states: waiting,
     * failed and ready.
     */
    private boolean isinit = false;
    /**
     * Holds the request JSON for each banner advId. Only the first JSON seen for an id is kept,
     * and closeAdv reads it to report a forced failure.
     */
    private Map<String, JsonObject> bannerJsonMap = new HashMap<>();
    /**
     * Holds the container of each banner advId. An entry exists from the moment a load starts
     * until closeBannerView runs, and it blocks a second banner with the same id.
     */
    private Map<String, FrameLayout> bannerLayoutMap = new HashMap<>();
    /**
     * Holds the SDK controller of each banner advId, added in onReadyAd. closeBannerView calls
     * closeAd on it and then drops it.
     */
    private Map<String, NGABannerController> bannerLoaderMap = new HashMap<>();

    //插屏广告
    private String insertPosId;//插屏广告ID
    private NGAInsertProperties mPropertiesInter;
    private NGAInsertController mControllerInter;

    //视频广告
    private String videoPosId;//视频广告ID
    private NGAVideoController mControllerVideo;

    //开屏广告
    private RelativeLayout container;
    private String splashId;//开屏广告ID
    /**
     * Timer named "startSplashRequestTimer", started in onRequestAd. The splash listener callbacks
     * cancel it by that name.
     */
    private SimpleTrigger splashRequestTask;
    /**
     * Timer named "startSplashTimer", started when a splash request arrives before init has
     * answered. The init callbacks check it and cancel it by name.
     */
    private SimpleTrigger splashTask;
    /**
     * The latest splash request. The init callbacks read it so they can replay or hand on a
     * request that was waiting for init.
     */
    private JsonObject splashJson;
    /**
     * Set by onSplashResume and cleared by onSplashPause, so it is true only while the splash page
     * is in the foreground. calcCanJump reads it to decide whether a closed splash ad can remove
     * the page now or must wait for the next resume.
     */
    private boolean mCanJump = false;
    /**
     * Set to true by the request timer when it fires. It makes onShowAd and onErrorAd ignore
     * answers from the SDK that arrive after the splash has already been handed on.
     */
    private boolean isSplashRequestTimeout = false;
    private NGAWelcomeProperties propertiesSplash;

    //横幅广告
    private String bannerId;
    private NGABannerProperties mPropertiesBanner;
    private NGABannerController mControllerBanner;
    private RelativeLayout bannerRoot;

    private String appId;
    /**
     * Holds the isStopDispatch value of the most recent show request of any type. Every later
     * showNextAdv call, including calls from callbacks of earlier requests, passes this shared
     * value.
     */
    private boolean isStopDispatch;

    private boolean isInitSuccess = false;
    /**
     * Busy flag for video. showVideoAdv sets it before posting the load, and onShowAd or onErrorAd
     * clears it.
     */
    private boolean isAdvPlaying = false;

    @Override
    public void initModuleAdv() {
        addListener();
        // ULSplashActivity.splashActivity may be null at this point; in that case initSdk passes
        // the game activity to the SDK instead.
        initSdk(ULSplashActivity.splashActivity, new NGASDK.InitCallback() {
            @Override
            public void success() {
                ULLog.i(TAG, "初始化：success: ");
                isinit = true;
                isInitSuccess = true;
                // splashTask is non-null only when showSplashAdv ran before init answered and
                // started the wait timer. The timer is cancelled, and showSplashAdv is called
                // again now that both init flags are true, so it takes the load branch.
                if (splashTask != null) {
                    ULLog.i(TAG, "success: 定时任务内初始化成功，取消定时");
                    ScheduledManager.getInstance().cancel("startSplashTimer");
                    if (splashJson != null && ULSplashActivity.splashActivity != null) {
                        String advId = splashJson.get("advId").asString();
                        String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
                        String advEventDesc = ULTool.GetJsonVal(splashJson, "tag", "");
                        // Records "totalAdvRequest" here; the replayed showSplashAdv then records
                        // its own "branchAdvRequest" as well.
                        ULAccountTask.postData(new String[]{String.valueOf(3), "", "splash", "totalAdvRequest", "", advGroupId,
                                advId, advEventDesc, "", splashId});
                        showSplashAdv(splashJson);
                    }
                }
            }

            @Override
            public void fail(Throwable throwable) {
                ULLog.i(TAG, "初始化:fail: ");
                isinit = true;
                isInitSuccess = false;
                // Init failed while a splash request was waiting for it. The timer is cancelled so
                // it cannot also hand the splash on, and the request goes to the next provider
                // once, with reason "init failed".
                if (splashTask != null) {
                    ULLog.i(TAG, "success: 定时任务内初始化失败，取消定时");
                    ScheduledManager.getInstance().cancel("startSplashTimer");
                    if (splashJson != null && ULSplashActivity.splashActivity != null) {
                        showNextAdv(advType.typeSplash, splashJson, isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", "init failed");
                        String advId = splashJson.get("advId").asString();
                        String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
                        String advEventDesc = ULTool.GetJsonVal(splashJson, "tag", "");
                        ULAccountTask.postData(new String[]{String.valueOf(3), "ULUcAdv", "splash", "failed", "init failed",
                                advGroupId, advId, advEventDesc, "", splashId});
                    }
                }
            }
        });
    }

    private void initSdk(final Activity activity, final NGASDK.InitCallback initCallback) {
        // appId is read only from the config JSON. The four position ids are read through
        // getCopOrConfigString, and each defaults to an empty string when nothing is found.
        appId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_adv_uc_appid", "");
        insertPosId = ULTool.getCopOrConfigString("s_sdk_adv_uc_interid", "");
        videoPosId = ULTool.getCopOrConfigString("s_sdk_adv_uc_videoid", "");
        splashId = ULTool.getCopOrConfigString("s_sdk_adv_uc_splashid", "");
        bannerId = ULTool.getCopOrConfigString("s_sdk_adv_uc_bannerid", "");
        // SDK init is posted to the main looper and answers later through initCallback. Until that
        // callback runs, isinit stays false and a splash request falls into the timer branch.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NGASDK ngasdk = NGASDKFactory.getNGASDK();
                Map<String, Object> args = new HashMap<>();
                args.put("appId", appId);//应填写平台后台的AppId
                args.put("debugMode", false);//是否开启调试模式
                if (activity == null) {
                    ngasdk.init(NorroViaManager.getGameActivity(), args, initCallback);
                } else {
                    ngasdk.init(activity, args, initCallback);
                }
            }
        });
    }

    @Override
    public void onConstructorAdv() {
        // Disables the URL, icon, gift and embedded types for this provider; their show methods
        // further down are empty.
        setDisableAdvPriority(advType.typeUrl, advType.typeIcon, advType.typeGift, advType.typeEmbedded);
    }

    private void startSplashTimer(final JsonObject splashJson) {
        ULLog.i(TAG, "startSplashTimer: 启动一个定时");
        // Fires 3000 ms after scheduling. For example, a request at time t that is still waiting
        // at t+3000 is handed on with reason "init no callback", unless an init callback has
        // cancelled the timer by name first.
        splashTask = new SimpleTrigger("startSplashTimer", new Date(System.currentTimeMillis() + 3000), new Job() {
            @Override
            public void execute(Trigger trigger) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ULLog.i(TAG, "startSplashTimer: 定时时间到了还未取消");
                        ScheduledManager.getInstance().cancel("startSplashTimer");
                        // Clearing the field stops a late init callback from treating the request
                        // as still waiting. Without it, a late callback could replay or hand on a
                        // splash that this timer has already handed on.
                        splashTask = null;
                        showNextAdv(advType.typeSplash, splashJson, isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", "init no callback");
                        String advId = splashJson.get("advId").asString();
                        String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
                        String advEventDesc = ULTool.GetJsonVal(splashJson, "tag", "");
                        ULAccountTask.postData(new String[]{String.valueOf(3), "ULUcAdv", "splash", "failed", "init no callback",
                                advGroupId, advId, advEventDesc, "", splashId});
                    }
                });
            }
        });
        ScheduledManager.getInstance().schedule(splashTask);
    }

    /**
     * Removes the splash container from its parent on the main thread and clears the field. The
     * null check means a second call, for example from both the timer and onErrorAd, does nothing.
     */
    private void removeSplashView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    ViewGroup parent = (ViewGroup) container.getParent();
                    parent.removeView(container);
                    container = null;
                }
            }
        });
    }

    /**
     * Takes one of three branches. If init has not answered, it waits up to three seconds for
     * init. If init failed, it hands on at once. If init succeeded, it adds the container and
     * loads the ad.
     */
    @Override
    public void showSplashAdv(final JsonValue json) {
        // Stored in the field so the init callbacks can replay this request or hand it on.
        splashJson = json.asObject();
        String advId = splashJson.get("advId").asString();
        String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        String advEventDesc = ULTool.GetJsonVal(splashJson, "tag", "");
        ULAccountTask.postData(new String[]{String.valueOf(3), "ULUcAdv", "splash", "branchAdvRequest", "", advGroupId,
                advId, advEventDesc, "", splashId});
        isStopDispatch = ULTool.GetJsonValBoolean(splashJson, "isStopDispatch", false);
        // The "not init" failure is recorded right away. The final outcome of the request is then
        // decided by the init callback or by the timer.
        if (!isinit) {
            ULLog.e(TAG, "showSplashAdv: 未初始化广告");
            startSplashTimer(splashJson);
            ULAccountTask.postData(new String[]{String.valueOf(3), "ULUcAdv", "splash", "failed", "not init",
                    advGroupId, advId, advEventDesc, "", splashId});
        } else if (!isInitSuccess) {
            ULLog.e(TAG, "showSplashAdv: 初始化广告失败");
            showNextAdv(advType.typeSplash, splashJson, isStopDispatch);
            ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", "init failed");
            ULAccountTask.postData(new String[]{String.valueOf(3), "ULUcAdv", "splash", "failed", "init failed",
                    advGroupId, advId, advEventDesc, "", splashId});
        } else {
            // A full-screen RelativeLayout is added to the splash activity before the load starts,
            // because onCreateSplash passes this container to the SDK as the view to draw in.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    container = new RelativeLayout(ULSplashActivity.splashActivity);
                    FrameLayout.LayoutParams relLayoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ULSplashActivity.splashActivity.addContentView(container, relLayoutParams);
                    onCreateSplash(json);
                }
            });
        }
    }

    /**
     * Builds the splash listener and starts the load. The listener races the request timer started
     * in onRequestAd: whichever finishes first decides the outcome. The timer sets
     * isSplashRequestTimeout, and the callbacks cancel the timer by name.
     */
    private void onCreateSplash(final JsonValue parms) {
        final JsonObject splashJson = parms.asObject();
        String advId = splashJson.get("advId").asString();
        final String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        final String advEventDesc = ULTool.GetJsonVal(splashJson, "tag", "");

        NGAWelcomeListener mAdListener = new NGAWelcomeListener() {
            @Override
            public void onTimeTickAd(final long millisUTillFinished) {
                ULLog.i(TAG, "showSplashAdv----onTimeTickAd: " + millisUTillFinished / 1000f);
            }

            @Override
            public void onShowAd() {
                ULLog.i(TAG, "showSplashAdv----onShowAd: ");
                // A show that arrives after the timer has fired is ignored. The splash has already
                // been handed on, and no success record is sent.
                if (isSplashRequestTimeout) {
                    ULLog.i(TAG, "onShowAd: 定时已到，忽略迟到的回调");
                    return;
                }
                if (splashRequestTask != null) {
                    ULLog.i(TAG, "onShowAd: 定时任务内有回调，取消定时");
                    ScheduledManager.getInstance().cancel("startSplashRequestTimer");
                }
                ULAccountTask.postData(new String[]{String.valueOf(3), "ULUcAdv", "splash", "success", "", advGroupId,
                        advId, advEventDesc, "", splashId});
            }

            @Override
            public void onClickAd() {
                ULLog.i(TAG, "showSplashAdv----onClickAd: ");
                ULAccountTask.postData(new String[]{String.valueOf(3), "ULUcAdv", "splash", "clicked", "", advGroupId,
                        advId, advEventDesc, "", splashId});
            }

            @Override
            public void onCloseAd() {
                ULLog.i(TAG, "showSplashAdv----onCloseAd: ");
                // Uses the two-step gate. If the splash page is resumed, mCanJump is true and the
                // page is removed now. If the page is paused, for example after a click opened
                // another screen, calcCanJump only sets the flag, and the next onSplashResume
                // removes the page.
                calcCanJump();
            }

            @Override
            public void onErrorAd(final int errorCode, final String errorMsg) {
                ULLog.e(TAG, "showSplashAdv----onErrorAd: errorCode:" + errorCode + ";errorMsg:" + errorMsg);
                // The request timer has already removed the view and handed the splash on, so a
                // late answer does nothing more.
                if (isSplashRequestTimeout) {
                    ULLog.i(TAG, "onErrorAd: 定时已到，忽略迟到的回调");
                    return;
                }
                if (splashRequestTask != null) {
                    ULLog.i(TAG, "onErrorAd: 定时任务内有回调，取消定时");
                    ScheduledManager.getInstance().cancel("startSplashRequestTimer");
                }
                removeSplashView();
                showNextAdv(advType.typeSplash, parms.asObject(), isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", errorMsg);
                ULAccountTask.postData(new String[]{String.valueOf(3), "ULUcAdv", "splash", "failed", errorMsg,
                        advGroupId, advId, advEventDesc, "", splashId});
            }

            @Override
            public void onRequestAd() {
                ULLog.i(TAG, "showSplashAdv----onRequestAd: ");
                // The request timer starts when the SDK reports that the request has been sent,
                // not when loadAd is called.
                startSplashRequestTimer(parms.asObject());
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T adController) {
                ULLog.i(TAG, "showSplashAdv----onReadyAd: ");
                // A ready ad cancels the request timer, so the timer cannot remove a splash that
                // is about to show.
                if (splashRequestTask != null) {
                    ULLog.i(TAG, "onReadyAd: 定时任务内有回调，取消定时");
                    ScheduledManager.getInstance().cancel("startSplashRequestTimer");
                }
            }
        };
        // The container created in showSplashAdv is passed to the SDK as the view that holds the
        // splash ad.
        NGAWelcomeProperties propertiesSplash = new NGAWelcomeProperties(ULSplashActivity.splashActivity, appId, splashId, container);
        propertiesSplash.setListener(mAdListener);
        // Reset before each load, so that a timeout left over from an earlier splash does not mute
        // this splash's callbacks.
        isSplashRequestTimeout = false;
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(propertiesSplash);
    }

    private void startSplashRequestTimer(final JsonObject splashJson) {
        ULLog.i(TAG, "startSplashRequestTimer: 启动一个定时");
        // Gives the SDK 3000 ms after onRequestAd to reach onShowAd, onErrorAd or onReadyAd, each
        // of which cancels this trigger.
        splashRequestTask = new SimpleTrigger("startSplashRequestTimer", new Date(System.currentTimeMillis() + 3000), new Job() {
            @Override
            public void execute(Trigger trigger) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ULLog.i(TAG, "startSplashRequestTimer: 定时时间到了还未取消");
                        // Clearing splashRequestTask here keeps the listener callbacks from trying
                        // to cancel a trigger that has already fired, and isSplashRequestTimeout
                        // makes them ignore a late show or error.
                        ScheduledManager.getInstance().cancel("startSplashRequestTimer");
                        splashRequestTask = null;
                        isSplashRequestTimeout = true;
                        // Removes the overlay before handing on, so the next provider's splash is
                        // not hidden under an empty container.
                        removeSplashView();
                        showNextAdv(advType.typeSplash, splashJson, isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", "request time is too lang");
                        String advId = splashJson.get("advId").asString();
                        String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
                        String advEventDesc = ULTool.GetJsonVal(splashJson, "tag", "");
                        ULAccountTask.postData(new String[]{String.valueOf(3), "ULUcAdv", "splash", "failed", "request time is too lang",
                                advGroupId, advId, advEventDesc, "", splashId});
                    }
                });
            }
        });
        ScheduledManager.getInstance().schedule(splashRequestTask);
    }

    /**
     * Unlike splash, video checks only isInitSuccess. A request made before init answers finds it
     * false and is handed on at once with reason "init failed".
     */
    @Override
    public void showVideoAdv(final JsonValue json) {
        final JsonObject videoJson = json.asObject();
        String advId = videoJson.get("advId").asString();
        final String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        final String advEventDesc = ULTool.GetJsonVal(videoJson, "tag", "");
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUcAdv", "video",
                "branchAdvRequest", "", advGroupId, advId, advEventDesc, "", videoPosId));
        isStopDispatch = ULTool.GetJsonValBoolean(videoJson, "isStopDispatch", false);
        if (!isInitSuccess) {
            showNextAdv(advType.typeVideo, videoJson, isStopDispatch);
            ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", "init failed");
            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUcAdv", "video",
                    "failed", "init failed", advGroupId, advId, advEventDesc, "", videoPosId));
        } else if (isAdvPlaying) {
            // A request made while another video is loading is reported with showFailed, not
            // handed on through showNextAdv.
            showFailed(advType.typeVideo, videoJson);
            ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", "当前已有视频广告正在展示中!");
            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUcAdv", "video",
                    "failed", "当前已有视频广告正在展示中!", advGroupId, advId, advEventDesc, "", videoPosId));
        } else {
            // isAdvPlaying is set here, before the load is posted, so a second video request made
            // before the load runs is refused too. onShowAd or onErrorAd clears it.
            isAdvPlaying = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onVideoLoad(videoJson);
                }
            });
        }
    }

    private void onVideoLoad(final JsonObject json) {
        // Video, interstitial and banner load on the game activity; only splash uses the splash
        // activity.
        NGAVideoProperties properties = new NGAVideoProperties(NorroViaManager.getGameActivity(), appId, videoPosId);

        properties.setListener(new NGAVideoListener() {
            @Override
            public void onCompletedAd() {//视频播放完成的回调
                ULLog.i(TAG, "showVideoAdv----onCompletedAd:");
            }

            @Override
            public void onShowAd() {//展示成功的回调
                ULLog.i(TAG, "showVideoAdv----onShowAd:");
                // The busy flag is cleared as soon as the ad is on screen, so the flag covers the
                // loading phase and not playback.
                showAdv(advType.typeVideo, json);
                isAdvPlaying = false;
            }

            @Override
            public void onClickAd() {//点击的回调
                ULLog.i(TAG, "showVideoAdv----onClickAd:");
                showClicked(advType.typeVideo, json);
                String advId = json.get("advId").asString();
                String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(json, "tag", "");
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUcAdv", "video",
                        "clicked", "", advGroupId, advId, advEventDesc, "", videoPosId));
            }

            @Override
            public void onCloseAd() {//关闭的回调
                ULLog.i(TAG, "showVideoAdv----onCloseAd:");
                // The controller is destroyed and set to null, so onErrorAd cannot destroy it a
                // second time.
                if (mControllerVideo != null) {
                    mControllerVideo.destroyAd();//广告关闭后销毁广告
                    mControllerVideo = null;
                }
                showClose(advType.typeVideo, json);
                String advId = json.get("advId").asString();
                String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(json, "tag", "");
                // For video, the "success" record is sent on close, not on show.
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUcAdv", "video",
                        "success", "", advGroupId, advId, advEventDesc, "", videoPosId));
            }

            @Override
            public void onErrorAd(int errorCode, String errorMsg) {//加载错误的回调
                isAdvPlaying = false;
                ULLog.e(TAG, "showVideoAdv----onErrorAd:" + errorMsg);
                if (mControllerVideo != null) {
                    mControllerVideo.destroyAd();
                    mControllerVideo = null;
                }
                showNextAdv(advType.typeVideo, json, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", errorMsg);
                String advId = json.get("advId").asString();
                String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
                String advEventDesc = ULTool.GetJsonVal(json, "tag", "");
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUcAdv", "video",
                        "failed", errorMsg, advGroupId, advId, advEventDesc, "", videoPosId));
            }

            @Override
            public void onRequestAd() {//请求广告的回调
                ULLog.i(TAG, "showVideoAdv----onRequestAd:");
            }

            @Override
            public <T extends NGAdController> void onReadyAd(final T t) {//加载准备就绪的回调
                ULLog.i(TAG, "showVideoAdv----onReadyAd:");
                showReady(advType.typeVideo, json);
                // The controller is kept so that onCloseAd or onErrorAd can destroy it later.
                mControllerVideo = (NGAVideoController) t;
                mControllerVideo.showAd();//调用NGAVideoController的showAD方法展示广告
            }
        });
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(properties);
    }

    @Override
    public void showBannerAdv(final JsonValue json) {
        final JsonObject bannerJson = json.asObject();
        String advId = bannerJson.get("advId").asString();
        final String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        final String advEventDesc = ULTool.GetJsonVal(bannerJson, "tag", "");
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUcAdv", "banner",
                "branchAdvRequest", "", advGroupId, advId, advEventDesc, ""));
        isStopDispatch = ULTool.GetJsonValBoolean(bannerJson, "isStopDispatch", false);
        // Like video, banner checks only isInitSuccess, so a request made before init answers is
        // handed on at once.
        if (!isInitSuccess) {
            showNextAdv(advType.typeBanner, bannerJson, isStopDispatch);
            ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", "init failed");
            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUcAdv", "banner",
                    "failed", "init failed", advGroupId, advId, advEventDesc, ""));
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onBannerLoad(bannerJson);
                }
            });
        }
    }

    private void onBannerLoad(final JsonObject bannerJson) {
        final String advId = bannerJson.get("advId").asString();
        // Keeps the first JSON for each advId. closeAdv later reads this entry when it reports a
        // forced failure.
        if (bannerJsonMap.get(advId) == null) {
            bannerJsonMap.put(advId, bannerJson);
        }
        final String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        final String advEventDesc = ULTool.GetJsonVal(bannerJson, "tag", "");
        // bannerRoot is created once as a full-screen layer on the game activity and reused for
        // every banner. bringToFront keeps it above any views added after it.
        if (bannerRoot == null) {
            bannerRoot = new RelativeLayout(NorroViaManager.getGameActivity());
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                    , RelativeLayout.LayoutParams.MATCH_PARENT);
            NorroViaManager.getGameActivity().addContentView(bannerRoot, rootParams);
        }
        bannerRoot.bringToFront();
        // Only one banner per advId at a time. A second request with the same id fails until
        // closeBannerView removes the first container.
        if (bannerLayoutMap.get(advId) != null) {
            ULLog.e(TAG, "当前已有banner展示,请关闭后重新请求");
            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUcAdv", "banner",
                    "failed", "banner is currently on display", advGroupId, advId, advEventDesc, ""));
            showFailed(advType.typeBanner, bannerJson);
            ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", "当前已有banner展示,请关闭后重新请求");
        } else {
            FrameLayout container = new FrameLayout(NorroViaManager.getGameActivity());
            RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Any value other than "bottom" places the banner at the top. For example, "center" or
            // "top" both give ALIGN_PARENT_TOP, and a missing key gives bottom.
            String gravity = ULTool.GetJsonVal(bannerJson, "gravity", "bottom");
            containerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if ("bottom".equals(gravity)) {
                containerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            } else {
                containerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            }
            bannerRoot.addView(container, containerParam);
            // The container is registered before the load starts, so a close that arrives during
            // loading still finds it and removes it.
            bannerLayoutMap.put(advId, container);
            mPropertiesBanner = new NGABannerProperties(NorroViaManager.getGameActivity(), appId, bannerId, container);
            mPropertiesBanner.setListener(new NGABannerListener() {

                @Override
                public void onShowAd() {
                    ULLog.i(TAG, "showBannerAdv---onShowAd");
                    showAdv(advType.typeBanner, bannerJson);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUcAdv",
                            "banner", "success", "", advGroupId, advId, advEventDesc, ""));
                }

                @Override
                public void onClickAd() {
                    ULLog.i(TAG, "showBannerAdv---onClickAd");
                    showClicked(advType.typeBanner, bannerJson);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUcAdv",
                            "banner", "clicked", "", advGroupId, advId, advEventDesc, ""));
                }

                @Override
                public void onCloseAd() {
                    ULLog.i(TAG, "showBannerAdv---onCloseAd");
                    // Passes false, so no close result is sent back; the SDK-side close is
                    // reported only through showClose.
                    closeBannerView(bannerJson, false);
                    showClose(advType.typeBanner, bannerJson);
                }

                @Override
                public void onErrorAd(int errorCode, String errorMsg) {
                    ULLog.i(TAG, "showBannerAdv---onErrorAd:code=" + errorCode + ";msg=" + errorMsg);
                    // The failed container is removed first, so a retry with the same advId is not
                    // refused as a duplicate.
                    closeBannerView(bannerJson, false);
                    showNextAdv(advType.typeBanner, bannerJson, isStopDispatch);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", "onErrorAd:code=" + errorCode + ";msg=" + errorMsg);
                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUcAdv",
                            "banner", "failed", "onErrorAd:code=" + errorCode + ";msg=" + errorMsg, advGroupId, advId, advEventDesc, ""));
                }

                @Override
                public void onRequestAd() {
                    ULLog.i(TAG, "showBannerAdv---onRequestAd");
                }

                @Override
                public <T extends NGAdController> void onReadyAd(final T t) {
                    ULLog.i(TAG, "showBannerAdv---onReadyAd");
                    showReady(advType.typeBanner, bannerJson);
                    mControllerBanner = (NGABannerController) t;
                    mControllerBanner.showAd();
                    // Storing the controller by advId lets closeBannerView call closeAd on it
                    // later.
                    bannerLoaderMap.put(advId, mControllerBanner);
                }
            });
            NGASDK ngasdk = NGASDKFactory.getNGASDK();
            ngasdk.loadAd(mPropertiesBanner);
        }
    }

    /**
     * The flag is true only when the call comes from closeAdv. In that case the caller gets
     * showCloseResultSuccess, or showCloseResultFailed when no container exists for the id.
     * SDK-side closes pass false and send no result.
     */
    private void closeBannerView(final JsonObject bannerJson, final boolean isClientCloseBanner) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String advId = ULTool.GetJsonVal(bannerJson, "advId", "");
                FrameLayout mBannerContainer = bannerLayoutMap.get(advId);
                NGABannerController mControllerBanner = bannerLoaderMap.get(advId);
                if (mBannerContainer != null) {
                    // Empties the container and then detaches it from bannerRoot. bannerRoot
                    // itself stays attached for later banners.
                    mBannerContainer.removeAllViews();
                    mBannerContainer.removeAllViewsInLayout();
                    ViewGroup parent = (ViewGroup) mBannerContainer.getParent();
                    parent.removeView(mBannerContainer);
                    bannerLayoutMap.remove(advId);
                    // The controller is missing if the close comes before onReadyAd. In that case
                    // only the view is removed and the result is still reported.
                    if (mControllerBanner != null) {
                        mControllerBanner.closeAd();
                        bannerLoaderMap.remove(advId);
                    }
                    if (isClientCloseBanner) {
                        showCloseResultSuccess(bannerJson);
                    }
                } else if (isClientCloseBanner) {
                    ULLog.e(TAG, "当前无banner展示,关闭消息直接返回失败!");
                    showCloseResultFailed(bannerJson);
                }
            }
        });

    }

    @Override
    public void showInterstitialAdv(final JsonValue json) {
        final JsonObject interJson = json.asObject();
        final String advId = interJson.get("advId").asString();
        final String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        final String advEventDesc = ULTool.GetJsonVal(interJson, "tag", "");
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUcAdv","interstitial",
                "branchAdvRequest", "", advGroupId, advId, advEventDesc, "", insertPosId));
        isStopDispatch = ULTool.GetJsonValBoolean(interJson, "isStopDispatch", false);
        if (!isInitSuccess) {
            showNextAdv(advType.typeInterstitial, interJson, isStopDispatch);
            ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", "init failed");
            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUcAdv",
                    "interstitial", "failed", "init failed", advGroupId, advId, advEventDesc, "", insertPosId));
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onInterLoad(interJson);
                }
            });
        }
    }

    private void onInterLoad(final JsonObject json) {
        final String advId = json.get("advId").asString();
        final String advGroupId = ULModuleBaseAdv.getBaseAdvInfoGroupIdById(advId);
        final String advEventDesc = ULTool.GetJsonVal(json, "tag", "");
        // The interstitial is given no container view, unlike splash and banner.
        mPropertiesInter = new NGAInsertProperties(NorroViaManager.getGameActivity(), appId, insertPosId, null);
        mPropertiesInter.setListener(new NGAInsertListener() {
            @Override
            public void onShowAd() {
                //展示成功的回调
                ULLog.i(TAG, "showInterstitialAdv----onShowAd:");
                showAdv(advType.typeInterstitial, json);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUcAdv",
                        "interstitial", "success", "", advGroupId, advId, advEventDesc, "", insertPosId));
            }

            @Override
            public void onClickAd() {
                //点击的回调
                ULLog.i(TAG, "showInterstitialAdv----onClickAd:");
                showClicked(advType.typeInterstitial, json);
                // A click also releases the interstitial through removeInterAdv.
                removeInterAdv();
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUcAdv",
                        "interstitial", "clicked", "", advGroupId, advId, advEventDesc, "", insertPosId));
            }

            @Override
            public void onCloseAd() {
                //关闭的回调
                ULLog.i(TAG, "showInterstitialAdv----onCloseAd:");
                showClose(advType.typeInterstitial, json);
                removeInterAdv();
            }

            @Override
            public void onErrorAd(int errorCode, String errorMsg) {
                //加载错误的回调
                ULLog.e(TAG, "showInterstitialAdv----onErrorAd:" + errorMsg);
                showNextAdv(advType.typeInterstitial, json, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", errorMsg);
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), "ULUcAdv",
                        "interstitial", "failed", errorMsg, advGroupId, advId, advEventDesc, "", insertPosId));
            }

            @Override
            public void onRequestAd() {
                //请求广告的回调
                ULLog.i(TAG, "showInterstitialAdv----onRequestAd:");
            }

            @Override
            public <T extends NGAdController> void onReadyAd(final T t) {
                //准备就绪的回调
                ULLog.i(TAG, "showInterstitialAdv----onReadyAd:");
                showReady(advType.typeInterstitial, json);
                mControllerInter = (NGAInsertController) t;
                mControllerInter.showAd();//调用NGAInsertController的showAD方法展示广告
            }
        });
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(mPropertiesInter);
    }

    private void removeInterAdv() {
        // Both cancelAd and closeAd are called because the ad may or may not have been shown yet.
        // Setting the field to null makes a second call, such as a close after a click, do
        // nothing.
        if (mControllerInter != null) {
            mControllerInter.cancelAd();//取消没展示的广告来释放资源
            mControllerInter.closeAd();//关闭已展示的广告来释放资源
            mControllerInter = null;
        }
    }

    /**
     * The four methods below are empty. The same four types are passed to setDisableAdvPriority in
     * onConstructorAdv.
     */
    @Override
    public void showEmbeddedAdv(JsonValue json) {

    }

    @Override
    public void showGiftAdv(JsonValue json) {

    }

    @Override
    public void showIconAdv(JsonValue json) {

    }

    @Override
    public void showUrlAdv(JsonValue json) {

    }

    /**
     * Handles only ids whose base type is "banner"; other types are ignored. When ULRequestManager
     * reports the "/c/openAdv" task for this JSON as true, the stored banner request is first
     * reported failed, and the view is then closed with a close result for the caller.
     */
    @Override
    public void closeAdv(JsonValue json) {
        String advId = ULTool.GetJsonVal(json.asObject(), "advId", "");
        String advTypeName = getBaseAdvInfoTypeById(advId);
        if ("banner".equals(advTypeName)) {
            if (ULRequestManager.getRequestTaskState("/c/openAdv", json.asObject())) {
                ULLog.e(TAG, "banner请求中被强制中断,直接返回失败");
                showFailed(advType.typeBanner, bannerJsonMap.get(advId));
            }
            closeBannerView(json.asObject(), true);
        }
    }

    /**
     * The host activity life-cycle hooks are empty; only the splash resume and pause hooks further
     * down keep state.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule!");
    }

    private void addListener() {
        // Each show listener calls stopImmediatePropagation before handling the event, then casts
        // the event data to the JsonValue that the show method parses.
        ULEventDispatcher.getInstance().addEventListener("eventShowUcSplashAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                e.stopImmediatePropagation();
                showSplashAdv((JsonValue) e.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowUcVideoAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                e.stopImmediatePropagation();
                showVideoAdv((JsonValue) e.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowUcInterAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                e.stopImmediatePropagation();
                showInterstitialAdv((JsonValue) e.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventShowUcBannerAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                e.stopImmediatePropagation();
                showBannerAdv((JsonValue) e.data);
            }
        });
        // Unlike the show listeners, the close listener does not call stopImmediatePropagation.
        ULEventDispatcher.getInstance().addEventListener("/c/closeAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                closeAdv((JsonValue) e.data);
            }
        });
    }

    /**
     * Clears only the video controller, the splash properties and the splash container. The banner
     * maps, bannerRoot and the interstitial controller are left as they are.
     */
    @Override
    public void onDisposeModule() {
        mControllerVideo = null;
        propertiesSplash = null;
        container = null;
    }

    /**
     * The JSON API, channel info and RPC hooks all return null.
     */
    @Override
    public String onJsonAPI(String paramInJson) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject baseChannelInfo) {
        return null;
    }

    /**
     * The show success, failure and cancel hooks are empty; results are reported from the SDK
     * listeners instead.
     */
    @Override
    public void onShowSuccess(advType advType) {

    }

    @Override
    public void onShowFailed(advType advType) {

    }

    @Override
    public void onShowCancel(advType advType) {

    }

    @Override
    public String onJsonRpcCall(String jsonRpcCallStr) {
        return null;
    }

    @Override
    public void onSplashCreate() {

    }

    @Override
    public void onSplashStart() {

    }

    @Override
    public void onSplashResume() {
        // The first resume finds mCanJump false and only sets it. A resume that finds it already
        // true, because a close came in while the page was paused, calls calcCanJump, which then
        // removes the splash.
        if (mCanJump) {
            calcCanJump();
        }
        mCanJump = true;
    }

    @Override
    public void onSplashPause() {
        // Pausing lowers the flag so that a close arriving while the page is in the background is
        // deferred to the next resume.
        mCanJump = false;
    }

    @Override
    public void onSplashStop() {

    }

    @Override
    public void onSplashRestart() {

    }

    @Override
    public void onSplashDestroy() {

    }

    @Override
    public void onSplashActivityResult(int requestCode, int resultCode, Intent data) {

    }

    //第一次调用只记录状态，第二次调用才移除开屏页
    private void calcCanJump() {
        // Trace: the page is resumed (true), the user clicks the ad and the page pauses (false),
        // the ad closes and calcCanJump sets the flag to true, then onSplashResume sees true and
        // removes the page. If the ad closes while the page is still in the foreground, the flag
        // is already true and removal happens at once.
        if (mCanJump) {
            ULSplashActivity.removeULSplash();
        } else {
            mCanJump = true;
        }
    }

    @Override
    public void onSplashDispatchTouchEvent(MotionEvent motionEvent) {

    }
}
