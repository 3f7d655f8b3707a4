/*
 * Wraps one analytics bridge behind the AnalyticsConnector interface. getInstance creates it once,
 * from U0_2.f(...).v() and a one-entry Bundle, and hands the same object to every later caller.
 * The other public methods pass their calls to that bridge, mostly after c_2 checks on the origin,
 * event name or parameters. registerListener keeps at most one registrar per origin in the
 * concurrent listeners map.
 */
package app.analytics;

import app.analytics2.AnalyticsBridge;
import app.events.EventBroker;
import app.util.Preconditions;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.U0_2;
import com.google.firebase.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
    /**
     * volatile so the unlocked first check in getInstance sees a fully built connector.
     */
    private static volatile AnalyticsConnector instance;

    private final AnalyticsBridge service;

    final Map<String, Object> listeners;

    private AnalyticsConnectorImpl(AnalyticsBridge service) {
        Preconditions.checkNotNull(service);
        this.service = service;
        this.listeners = new ConcurrentHashMap();
    }

    public static AnalyticsConnector getInstance(f_2 app, Context context, EventBroker eventBroker) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(eventBroker);
        Preconditions.checkNotNull(context.getApplicationContext());
        // Double-checked locking: the inner test stops two threads that both saw null from
        // building two connectors; only the first call's arguments shape the instance, and later
        // calls just pass the null checks.
        if (instance == null) {
            synchronized(AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (app.u()) {
                        eventBroker.register(com.google.firebase.b_2.class, Runnable::run, (event) -> {
                            throw null;
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", app.t());
                    }
                    instance = new AnalyticsConnectorImpl(U0_2.f(context,
                            (String)null, (String)null, (String)null, bundle).v());
                }
            }
        }

        return instance;
    }

    @Override
    public Map<String, Object> getUserProperties(boolean includeInternal) {
        return this.service.fetchUserPropertiesFiltered((String)null, (String)null, includeInternal);
    }

    /**
     * An empty origin gives false without a lookup; otherwise the origin must map to a non-null
     * registrar.
     */
    private boolean hasListener(String origin) {
        return !origin.isEmpty() && this.listeners.containsKey(origin) && this.listeners.get(origin) != null;
    }

    @Override
    public AnalyticsConnector.Registration registerListener(String origin, AnalyticsConnector.AnalyticsListener listener) {
        Preconditions.checkNotNull(listener);
        // Returns null when c_2.j rejects the origin, when the origin already has a registrar, or
        // when it is neither "fiam" nor "clx"; a second "clx" registration yields null and keeps
        // the first registrar.
        if (!com.google.firebase.analytics.connector.internal.c_2.j(origin)) {
            return null;
        } else if (this.hasListener(origin)) {
            return null;
        } else {
            Object registrar = null;
            AnalyticsBridge bridge = this.service;

            if ("fiam".equals(origin)) {
                registrar = new com.google.firebase.analytics.connector.internal.b_2(bridge, listener);
            } else if ("clx".equals(origin)) {
                registrar = new com.google.firebase.analytics.connector.internal.d_2(bridge, listener);
            }

            if (registrar != null) {
                this.listeners.put(origin, registrar);
                return new Registration() {
                };
            } else {
                return null;
            }
        }
    }

    @Override
    public void logEvent(String origin, String eventName, Bundle params) {
        // A null params becomes an empty Bundle so the checks and the bridge never receive null.
        if (params == null) {
            params = new Bundle();
        }

        // The checks stop at the first false; c_2.d runs only once all three pass, and before the
        // bridge call.
        if (com.google.firebase.analytics.connector.internal.c_2.j(origin)
                && com.google.firebase.analytics.connector.internal.c_2.e(eventName, params)
                && com.google.firebase.analytics.connector.internal.c_2.h(origin, eventName, params)) {
            com.google.firebase.analytics.connector.internal.c_2.d(origin, eventName, params);
            this.service.setConditionalProperty(origin, eventName, params);
        }
    }

    @Override
    public void clearConditionalUserProperty(String propertyName, String eventName, Bundle params) {
        // A null eventName skips the c_2.e check entirely.
        if (eventName == null || com.google.firebase.analytics.connector.internal.c_2.e(eventName, params)) {
            this.service.logEvent(propertyName, eventName, params);
        }
    }

    @Override
    public int getMaxUserProperties(String origin) {
        return this.service.getMaxUserProperties(origin);
    }

    @Override
    public List getConditionalUserProperties(String origin, String name) {
        // One c_2.a conversion per bundle, in the bridge's order; an empty bridge result gives an
        // empty list.
        ArrayList result = new ArrayList();
        List bundles = this.service.fetchUserProperties(origin, name);

        for (Bundle bundle : (List<Bundle>) bundles) {
            result.add(com.google.firebase.analytics.connector.internal.c_2.a(bundle));
        }

        return result;
    }

    @Override
    public void f(AnalyticsConnector.c_2 value) {
        if (com.google.firebase.analytics.connector.internal.c_2.g(value)) {
            this.service.setConsent(com.google.firebase.analytics.connector.internal.c_2.b(value));
        }
    }
}
