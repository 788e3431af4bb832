package cn.norrovia.module.sdk;

import cn.norrovia.base.ULLog;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

/**
 * The SDK's statistics records. Each record is one log line.
 */
public class ULAccountTask {
    private static final String TAG = "ULAccountTask";

    /**
     * Hands the String[] of each "eventULAccountTask" event to postData.
     */
    public static void initListener() {
        ULEventDispatcher.getInstance().addEventListener("eventULAccountTask", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent e) {
                // e.data must be a String[]; any other type fails the cast.
                postData((String[]) e.data);
            }
        });
    }

    public static void postData(String[] data) {
        // A null array throws; an empty one logs "postData: " alone.
        ULLog.i(TAG, "postData: " + String.join(",", data));
    }
}
