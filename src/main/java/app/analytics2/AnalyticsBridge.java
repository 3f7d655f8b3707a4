/*
 * Holds a U0_2 instance passed to the constructor and forwards each public method, arguments and
 * result unchanged, to a single method of that instance. The bridge adds no checks, state or
 * threading of its own.
 */
package app.analytics2;

import settings.SettingsCategoryProvider;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.U0_2;

import java.util.List;
import java.util.Map;

public class AnalyticsBridge {
    /**
     * EventListener adds nothing to SettingsCategoryProvider; it only gives addEventListener a
     * type of its own, and instances are handed to the service as they are.
     */
    public interface EventListener extends SettingsCategoryProvider {}

    private final U0_2 service;

    public AnalyticsBridge(U0_2 service) {
        this.service = service;
    }

    public void logEvent(String eventName, String origin, Bundle bundle) {
        service.s(eventName, origin, bundle);
    }

    public List fetchUserProperties(String origin, String name) {
        return service.g(origin, name);
    }

    public int getMaxUserProperties(String origin) {
        return service.a(origin);
    }

    public Map fetchUserPropertiesFiltered(String appInstanceId, String name, boolean includeSdk) {
        return service.h(appInstanceId, name, includeSdk);
    }

    public void setConditionalProperty(String origin, String name, Bundle property) {
        service.y(origin, name, property);
    }

    public void addEventListener(EventListener eventListener) {
        service.j(eventListener);
    }

    public void setConsent(Bundle bundle) {
        service.l(bundle);
    }
}
