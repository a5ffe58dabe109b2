/*
 * Records analytics events into the local EventStore and uploads them in batches, and sends cached
 * daily log files on request. Activity start and stop calls keep a count of started activities,
 * which decides when sys_start, sys_out or sys_stop fire, and they keep the launch source in
 * shared preferences. trackEvent stores each event, then flushes when an EventFilter accepts it or
 * when more than 100 events are stored. A flush sends all stored events under a header of
 * collected device and source properties, and resends up to two payloads saved earlier in the
 * history table. The uploading flag, cleared in EventUploadTask's callback, keeps a new event
 * batch from starting until the pending one finishes.
 */
package com.minebex.common.analyse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.minebex.common.analyse.api.Encoder;
import com.minebex.common.analyse.api.EventFilter;
import com.minebex.common.analyse.api.IdProvider;
import com.minebex.common.analyse.api.PropertyCollector;
import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.bean.HistoryItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AnalyseManager {
    private Context context;
    private List<PropertyCollector> propertyCollectors;
    private List<EventFilter> eventFilters;
    private Encoder encoder;
    private DailyFileWriter fileWriter;
    private PageStateListener pageListener;
    /**
     * Count of started activities minus stopped ones. Zero means no activity is started, which is
     * when sys_start and sys_stop or sys_out fire.
     */
    private int activityDepth;
    private InitOptions config;
    private SharedPreferences prefs;
    private EventStore eventStore;
    /**
     * Set when an EventUploadTask starts and cleared in its onPostExecute. While it is set,
     * flushEvents does nothing, including history resends.
     */
    private boolean uploading;
    /**
     * Optional hook that receives each event as eventType:kv before the event is stored. When
     * null, nothing is reported.
     */
    protected AnalyseEventListener reporter;

    public AnalyseManager(Context context, InitOptions config) {
        this.propertyCollectors = new ArrayList<>();
        this.eventFilters = new ArrayList<EventFilter>();
        this.context = context.getApplicationContext();
        this.config = config;
        this.encoder = config.getEncoder();

        // The built-in device collector is added first, so a configured collector that puts the
        // same key replaces its value in the shared map.
        this.propertyCollectors.add(new DeviceInfoCollector(context));
        this.propertyCollectors.addAll(config.getPropertyCollectors());

        this.eventFilters.addAll(config.getEventFilters());
        // StopOrCrashFilter is appended after the configured filters. An event accepted by any
        // filter triggers a flush.
        this.eventFilters.add(new StopOrCrashFilter());
        this.fileWriter = new DailyFileWriter(config.getLogDir());
        eventStore = new EventStore(context);
        this.prefs = PrefsHelper.getSharedPreferences(context);
    }

    public final void onActivityStart(Activity activity) {
        boolean sourceChanged = false;
        Intent intent = activity.getIntent();
        // A launch whose data URI carries a source query parameter counts as an attributed entry.
        // For example, source=push with detail=x stores source push and detail x.
        if (intent != null && intent.getData() != null
                && intent.getData().getQueryParameter("source") != null) {
            String source = intent.getData().getQueryParameter("source");
            String sourceDetail = intent.getData().getQueryParameter("detail");
            String preSource = prefs.getString("source", "");
            // If a different source was stored earlier, pending events are flushed first with the
            // old source and detail in their header, before the new source replaces them.
            if (!TextUtils.isEmpty(preSource) && !preSource.equals(source)) {
                String detail = prefs.getString("source_detail", "");
                flushEvents(encoder.encode(buildCommonParams(preSource, detail)));
            }
            PrefsHelper.applyEditor(prefs.edit().putString("source", source).putString("source_detail", sourceDetail));
            sourceChanged = true;
            // sys_start fires only for the first started activity. A source change while other
            // activities are running only updates the stored source.
            if (activityDepth == 0) {
                trackEvent("sys_start", null);
            }
        }

        // A plain first launch resets the source to launcher, or to recent when the activity was
        // opened from the recent-apps list, with an empty detail.
        if (activityDepth == 0 && !sourceChanged) {
            String source = "launcher";
            if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                source = "recent";
            }
            PrefsHelper.applyEditor(prefs.edit().putString("source", source).putString("source_detail", ""));
            trackEvent("sys_start", null);
        }
        // The latest started activity that implements PageStateListener receives the log-upload
        // start and finish callbacks. Any stop clears it.
        if (activity instanceof PageStateListener) {
            this.pageListener = (PageStateListener) activity;
        }
        // Incremented after the checks above, so the first activity still sees depth zero.
        ++activityDepth;
    }

    public final void onActivityStop(Activity activity) {
        --activityDepth;
        this.pageListener = null;
        // When the last activity stops, an IdProvider with a non-empty id reports sys_out with
        // that id as type, in place of sys_stop.
        if (activityDepth == 0) {
            if (activity instanceof IdProvider) {
                String id = ((IdProvider)activity).getId();
                if (!TextUtils.isEmpty(id)) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("type", id);
                    trackEvent("sys_out", params);
                    return;
                }
            }
            trackEvent("sys_stop", null);
        }
    }

    public final void trackEvent(String eventType, Map<String, Object> params) {
        Event event = new Event();
        event.setEventType(eventType);
        event.setTm(System.currentTimeMillis());

        if (params != null && !params.isEmpty()) {
            event.setKv(encoder.encode(params));
        } else {
            event.setKv("");
        }
        if (reporter != null) {
            reporter.onEventReport(eventType + ":" + event.getKv());
        }

        // insertEvent returns the assigned sequence number, or -1 on failure. The event is stored
        // before the filters run, so a flush triggered by it includes it.
        Log.d("analyse", "seq:" + eventStore.insertEvent(event) + " " + eventType + " " + event.getKv());

        boolean toFlush = false;
        for (EventFilter filter : eventFilters) {
            if (filter.accept(event)) {
                toFlush = true;
                break;
            }
        }

        // For example, the event that brings the stored count to 101 triggers a flush even if no
        // filter matched. The header uses the current source from preferences.
        if (toFlush || eventStore.countEvents() > 100) {
            flushEvents(encoder.encode(buildCommonParams(prefs.getString("source", ""), prefs.getString("source_detail", ""))));
        }
    }

    /**
     * Appends report as one line through DailyFileWriter. Sending the files is done by
     * uploadCachedLogs.
     */
    final void uploadLogs(String report) {
        fileWriter.appendLine(report);
    }

    final void uploadCachedLogs() {
        if (!isNetworkAvailable()) {
            Toast.makeText(context, "当前网络状况不佳", Toast.LENGTH_LONG).show();
            return;
        }
        // Old files are cleared before listing, so a directory that ends up empty shows a toast
        // instead of starting an upload. A path that is not a directory does nothing.
        fileWriter.clearOldFiles();
        File directory = new File(config.getLogDir());
        if (directory.isDirectory()) {
            String[] arr = directory.list();
            if (arr == null || arr.length == 0) {
                Toast.makeText(context, "日志目录没有缓存", Toast.LENGTH_LONG).show();
                return;
            }
            new LogUploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Raw AsyncTask: doInBackground yields a Boolean, and onPostExecute passes it to the page
     * listener on the main thread.
     */
    private final class LogUploadTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return uploadLogFiles();
        }

        @Override
        protected final void onPostExecute(Object aBoolean) {
            super.onPostExecute(aBoolean);
            if (pageListener != null) {
                pageListener.onUploadFinished((Boolean) aBoolean);
            }
        }

        private Boolean uploadLogFiles() {
            OutputStream out = null;
            BufferedReader reader = null;
            File directory = new File(config.getLogDir());
            try {
                URL url = new URL(config.getUploadUrl());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("accept", "*/*");
                conn.setRequestProperty("connection", "Keep-Alive");

                conn.setDoOutput(true);
                conn.setDoInput(true);
                out = conn.getOutputStream();
                // Reads files in listFiles order and concatenates their lines with newlines until
                // more than 200*1024 (204800) characters are collected. The line that crosses the
                // limit is still included.
                if (directory.isDirectory()) {
                    File[] arr = directory.listFiles();
                    if (arr == null) {
                        return false;
                    }
                    String lines = null;
                    int count = 0;
                    for (File file : arr) {
                        reader = new BufferedReader(new FileReader(file));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            String newLine = line + "\n";
                            lines = lines == null ? newLine : lines + newLine;
                            count += newLine.length();

                            // 限制文件不能过大
                            if (count > 200 * 1024) {
                                break;
                            }
                        }
                        reader.close();
                        // This second check also stops the file loop, because the break above only
                        // leaves the line loop.
                        if (count > 200 * 1024) {
                            break;
                        }
                    }

                    Log.d("result", String.valueOf(lines));
                    if (lines != null) {
                        // The whole text is encoded once and written as UTF-8. With no lines the
                        // body stays empty, but the request is still made when the response code
                        // is read.
                        out.write(encoder.encode(lines).getBytes("UTF-8"));
                    }
                    out.flush();
                    // Each reader was already closed in the loop, so this leaves finally to close
                    // only the output stream.
                    reader = null;
                }
                // Only HTTP 200 counts as success. Any other code, exception or OutOfMemoryError
                // ends in false.
                if (conn.getResponseCode() == 200) {
                    return true;
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError ex) {
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException ex) {
                }
            }
            return false;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            if (pageListener != null) {
                pageListener.onUploadStart();
            }
        }
    }

    private void flushEvents(String head) {
        if (!uploading) {
            List<Event> events = eventStore.queryEvents();
            // uploading is set only when a batch actually starts, so a flush with no stored events
            // leaves later flushes free to start one.
            if (!events.isEmpty()) {
                new EventUploadTask(head, events).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                uploading = true;
            }
            // History resends run only when a network is connected, using at most the first two
            // rows per flush, each as its own task on the thread pool.
            if (isNetworkAvailable()) {
                List<HistoryItem> list = eventStore.queryHistory();
                int count = list.size();
                if (count != 0) {
                    if (count > 2) {
                        list = list.subList(0, 2);
                    }
                    for (HistoryItem item : list) {
                        new HistoryUploadTask(item).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        }
    }

    /**
     * Shared upload flow: the subclass builds the payload, it is encoded and passed to
     * config.parseStatus, and the int result goes to parseResponse as the code.
     */
    private abstract class BaseUploadTask<T> extends AsyncTask<Void, Void, T> {
        @Override
        protected T doInBackground(Void... arr) {
            return runUpload();
        }

        private T runUpload() {
            Object ret;
            String payload = buildPayload();
            try {
                String encoded = encoder.encode(payload);
                // An empty encoding skips parseStatus and reports code 0 with a null payload,
                // which EventUploadTask treats as no failure.
                if (TextUtils.isEmpty(encoded)) {
                    ret = parseResponse(null, 0);
                } else {
                    Log.d("upload-analyse", payload);
                    int code = config.parseStatus(encoded);
                    ret = parseResponse(payload, code);
                }
            } catch (Exception e) {
                ret = parseResponse(payload, 0);
            }
            return (T) ret;
        }

        protected abstract T parseResponse(String payload, int code);

        protected abstract String buildPayload();
    }

    private final class EventUploadTask extends BaseUploadTask<Object> {
        private final List<Event> events;
        private Map<String, Object> payload;
        private String seqList;

        public EventUploadTask(String header, List<Event> events) {
            this.events = events;
            // The header is parsed back into a map so the events list can be added. If parsing
            // gives null, no payload is built and the events stay in the store.
            this.payload = (Map<String, Object>) JsonHelper.parse(header);
            if (payload != null) {
                List<EventRecord> eventRecords = new ArrayList<>();
                for (Event event : events) {
                    eventRecords.add(new EventRecord(event));
                }
                payload.put("events", eventRecords);
            }
            StringBuilder seqListBuilder = new StringBuilder();
            for (Event event : events) {
                seqListBuilder.append(event.getSeq() + ",");
            }
            this.seqList = seqListBuilder.toString();
            Log.d("analyse", "report:" + seqList);
        }

        @Override
        protected final void onPostExecute(Object error) {
            String response = (String) error;
            // Runs on the main thread. Clearing the flag lets the next flush start a batch.
            uploading = false;
            // A non-empty result is the unsent payload, saved to history for a resend. Once a
            // payload existed, the events are deleted either way, because the history row now
            // carries them.
            if (!TextUtils.isEmpty(response)) {
                eventStore.insertHistory(response);
                Log.d("analyse-fail", "report:" + seqList);
            } else {
                Log.d("analyse-success", "report:" + seqList);
            }

            if (payload != null) {
                eventStore.deleteEvents(events);
            }
        }

        @Override
        protected final String buildPayload() {
            return payload != null ? encoder.encode(payload) : null;
        }

        @Override
        protected final Object parseResponse(String response, int code) {
            // 200 maps to null, meaning sent. Any other code returns the payload so that it can be
            // stored.
            return code == 200 ? null : response;
        }
    }

    private final class HistoryUploadTask extends BaseUploadTask<Object> {
        private final HistoryItem historyItem;

        public HistoryUploadTask(HistoryItem historyItem) {
            this.historyItem = historyItem;
        }

        @Override
        protected final Object parseResponse(String response, int code) {
            return code == 200 ? true : false;
        }

        @Override
        protected final void onPostExecute(Object result) {
            // A history row is removed only after a 200. Otherwise it stays for a later flush.
            if ((Boolean) result) {
                eventStore.deleteHistoryItem(historyItem);
            }
        }

        @Override
        protected final String buildPayload() {
            return historyItem.getItem();
        }
    }

    /**
     * Collectors fill the map in list order, then source and source_detail are set last,
     * overriding any collector value under those keys. A null detail is left out.
     */
    private Map<String, Object> buildCommonParams(String source, String sourceDetail) {
        Map<String, Object> params = new HashMap<>();
        for (PropertyCollector collector : propertyCollectors) {
            collector.collect(params);
        }
        params.put("source", source);
        if (sourceDetail != null) {
            params.put("source_detail", sourceDetail);
        }
        return params;
    }

    /**
     * True when any network reported by getAllNetworkInfo is CONNECTED. A missing service or an
     * exception gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            NetworkInfo[] info = manager.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
