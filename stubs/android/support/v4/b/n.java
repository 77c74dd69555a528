// Stand-in for the support library's LocalBroadcastManager.
package android.support.v4.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class n {
    private static n instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Pair<BroadcastReceiver, IntentFilter>> entries = new ArrayList<>();

    private n(Context context) {
        this.context = context;
    }

    public static synchronized n a(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new n(app);
        }
        return instance;
    }

    public synchronized void a(BroadcastReceiver receiver, IntentFilter filter) {
        entries.add(new Pair<>(receiver, filter));
    }

    public synchronized void a(BroadcastReceiver receiver) {
        entries.removeIf(e -> e.first == receiver);
    }

    public synchronized boolean a(final Intent intent) {
        boolean matched = false;
        for (final Pair<BroadcastReceiver, IntentFilter> e : entries) {
            if (e.second.match(context.getContentResolver(), intent, false, null) >= 0) {
                matched = true;
                handler.post(() -> {
                    if (registered(e)) {
                        e.first.onReceive(context, intent);
                    }
                });
            }
        }
        return matched;
    }

    private synchronized boolean registered(Pair<BroadcastReceiver, IntentFilter> e) {
        return entries.contains(e);
    }
}
