package cn.norrovia.base;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the game's requests, by path and advId, from when they are made until they end.
 */
public class ULRequestManager {
    private static final List<String> requestTasks = new ArrayList<>();

    private static String getTaskKey(String path, JsonObject json) {
        // For example "/c/openAdv:video_01"; a missing advId gives "/c/openAdv:".
        return path + ":" + ULTool.GetJsonVal(json, "advId", "");
    }

    public static synchronized void addRequestTask(String path, JsonObject json) {
        // Duplicates are kept: two adds of one key need two ends before the state reads false.
        requestTasks.add(getTaskKey(path, json));
    }

    public static synchronized void endRequestTask(String path, JsonObject json) {
        // Removes one entry; ending a key that was never recorded does nothing.
        requestTasks.remove(getTaskKey(path, json));
    }

    /**
     * True while a request of that path for the json's advId is recorded and not yet ended.
     */
    public static synchronized boolean getRequestTaskState(String path, JsonObject json) {
        return requestTasks.contains(getTaskKey(path, json));
    }
}
