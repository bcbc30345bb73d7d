// A small working replacement for androidx.localbroadcastmanager.content.LocalBroadcastManager
// (Google's repository is not reachable here): in-process broadcasts. sendBroadcast queues the
// Intent for every registered receiver whose IntentFilter matches it and delivers it on the main
// thread.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class LocalBroadcastManager {
    private static final Object LOCK = new Object();
    private static LocalBroadcastManager instance;

    private final Context appContext;
    private final Handler mainHandler;
    private final List<Registration> registrations = new ArrayList<Registration>();

    private static final class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;
        boolean dead;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new LocalBroadcastManager(context.getApplicationContext());
            }
            return instance;
        }
    }

    private LocalBroadcastManager(Context context) {
        appContext = context;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (registrations) {
            registrations.add(new Registration(receiver, filter));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration r = registrations.get(i);
                if (r.receiver == receiver) {
                    r.dead = true;
                    registrations.remove(i);
                }
            }
        }
    }

    public boolean sendBroadcast(final Intent intent) {
        final List<Registration> receivers = matching(intent);
        if (receivers.isEmpty()) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(intent, receivers);
            }
        });
        return true;
    }

    private List<Registration> matching(Intent intent) {
        String action = intent.getAction();
        String type = intent.resolveTypeIfNeeded(appContext.getContentResolver());
        Uri data = intent.getData();
        String scheme = intent.getScheme();
        Set<String> categories = intent.getCategories();
        List<Registration> result = new ArrayList<Registration>();
        synchronized (registrations) {
            // This stub tests every registration's filter with IntentFilter.match, while the
            // library first takes only the receivers registered under the Intent's action and then
            // matches their filters.
            for (Registration r : registrations) {
                if (r.filter.match(action, type, scheme, data, categories, "LocalBroadcastManager") >= 0) {
                    result.add(r);
                }
            }
        }
        return result;
    }

    private void deliver(Intent intent, List<Registration> receivers) {
        for (Registration r : receivers) {
            if (!r.dead) {
                r.receiver.onReceive(appContext, intent);
            }
        }
    }
}
