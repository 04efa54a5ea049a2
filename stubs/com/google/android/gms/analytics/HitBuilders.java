// Stand-in for Google Analytics' HitBuilders: hits as parameter maps.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder {
        final Map<String, String> params = new HashMap<>();

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class AppViewBuilder extends HitBuilder {
        public AppViewBuilder() {
            // Plain key names here; the library's builders use Measurement Protocol keys such as
            // &t, &ec and &ea.
            params.put("hitType", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            params.put("hitType", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("label", label);
            return this;
        }
    }
}
