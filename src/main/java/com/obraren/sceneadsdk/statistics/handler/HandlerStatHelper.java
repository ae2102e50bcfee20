/*
 * Helpers for a statistics pipeline: they start background handler threads, build cached Stat
 * records from an event name and JSON content, read event names out of a JSON list and assemble a
 * batch of Stat records into one upload JSON. A Stat is created with both upload flags false.
 * buildUploadJson later adds session, time and age fields to each record. All JSON keys are
 * resolved through StringResolver where they are used, and log discards its message.
 */
package com.obraren.sceneadsdk.statistics.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import strings.codec.core.StringResolver;

import com.obraren.sceneadsdk.base.utils.SessionUtil;
import com.obraren.sceneadsdk.base.utils.TimeUtil;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计工具类
 */
public final class HandlerStatHelper {

    /**
     * 创建Handler
     *
     * @param handlerName Handler名称
     * @return Handler
     */
    @NonNull
    public static Handler createHandler(@NonNull String handlerName) {
        // With a null callback, the Handler only runs posted Runnables and its own default message
        // handling.
        return createHandlerWithCallback(handlerName, null);
    }

    /**
     * 创建Handler
     *
     * @param handlerName Handler名称
     * @return Handler
     */
    @NonNull
    public static Handler createHandlerWithCallback(@NonNull String handlerName, @Nullable Handler.Callback callback) {
        // Each call starts a new HandlerThread that is not quit here, so every returned Handler
        // keeps one live thread. start must come before getLooper, which waits for the looper and
        // returns null for a thread that is not alive.
        HandlerThread handlerThread = new HandlerThread(handlerName);
        handlerThread.start();
        return new Handler(handlerThread.getLooper(), callback);
    }

    /**
     * 创建Stat实体
     *
     * @param eventName 事件名称
     * @param json      参数
     * @return Stat
     */
    @NonNull
    public static Stat createStat(String eventName, JSONObject json) {
        Stat stat = new Stat();
        stat.sessionId = SessionUtil.getSessionId();
        stat.eventName = eventName;
        // A null json is stored as an empty string, which buildUploadJson turns into an empty
        // content object.
        stat.content = json == null ? "" : json.toString();
        // buildUploadJson subtracts this time from the upload time to get how long the record
        // waited in the cache.
        stat.statCacheTime = TimeUtil.getCurrentTime();

        // Both flags start false, and nothing in this method marks the record as ready to upload.
        stat.uploadEnable = false;
        stat.uploadSuccess = false;
        return stat;
    }

    /**
     * 解析事件名称列表
     */
    @Nullable
    public static List<String> parseEventNames(JSONObject contentJson) {
        // A null object, a missing array and an empty array all give null rather than an empty
        // list, so callers must check for null.
        if (contentJson == null) {
            return null;
        }

        JSONArray eventsArray = contentJson.optJSONArray(StringResolver.resolve(""));
        if (eventsArray == null || eventsArray.length() == 0) {
            return null;
        }

        List<String> eventNames = new ArrayList<>(eventsArray.length());
        for (int i = 0; i < eventsArray.length(); i++) {
            // Each element is read as an object, and its name field is taken with optString, which
            // gives an empty string when the field is absent. The list keeps the order of the
            // array.
            JSONObject jsonObject = eventsArray.optJSONObject(i);
            eventNames.add(jsonObject.optString(StringResolver.resolve("")));
        }
        return eventNames;
    }

    /**
     * 构建统计上传数据
     *
     * @param statList 多条统计实体
     * @return 返回json
     */
    @Nullable
    public static JSONObject buildUploadJson(List<Stat> statList, long time) {
        // Events go into the array, and head gets that array only after the whole loop succeeds. A
        // JSONException from any record, such as unparsable content, skips the attach, and the
        // final has check then returns null for the whole batch.
        JSONObject head = new JSONObject();
        JSONArray events = new JSONArray();
        try {
            // The current time and session id are read once, so every event in the batch shares
            // them.
            long nowTime = TimeUtil.getCurrentTime();
            String sessionId = SessionUtil.getSessionId();
            for (Stat stat : statList) {
                JSONObject eventObj = new JSONObject();
                eventObj.put(StringResolver.resolve(""), stat.eventName);
                eventObj.put(StringResolver.resolve(""), stat.sessionId);

                // 装填content
                JSONObject contentObj = TextUtils.isEmpty(stat.content) ? new JSONObject() : new JSONObject(stat.content);
                contentObj.put(StringResolver.resolve(""), sessionId);
                contentObj.put(StringResolver.resolve(""), time);
                contentObj.put(StringResolver.resolve(""), stat.sessionId);
                eventObj.put(StringResolver.resolve(""), contentObj);

                // This is the record's age in the units of TimeUtil.getCurrentTime. For example, a
                // record cached at 1000 and built at 4000 has an age of 3000.
                eventObj.put(StringResolver.resolve(""), (nowTime - stat.statCacheTime));
                events.put(eventObj);
            }

            head.put(StringResolver.resolve(""), events);
        } catch (JSONException e) {
            log(StringResolver.resolve("") + e);
        }

        return head.has(StringResolver.resolve("")) ? head : null;
    }

    /**
     * The body is empty, so the exception text passed in from buildUploadJson is not written
     * anywhere.
     */
    public static void log(String message) {}
}
