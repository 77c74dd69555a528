// Stand-in for Google Analytics' tracker: keeps every hit it is given in the public list sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final List<Map<String, String>> sent = new ArrayList<>();
    private final Map<String, String> params = new HashMap<>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public void a(boolean enableAdIdCollection) {
        params.put("&ate", enableAdIdCollection ? "1" : "0");
    }

    public void a(String screenName) {
        params.put("&cd", screenName);
    }

    public void a(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(params);
        all.putAll(hit);
        // Only stored, whereas the library's tracker queues hits and sends them to Google
        // Analytics.
        sent.add(all);
    }
}
