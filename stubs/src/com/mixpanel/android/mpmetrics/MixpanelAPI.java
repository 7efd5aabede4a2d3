/*
 * Stand-in for Mixpanel's MixpanelAPI (an analytics service, not served by any registry reached
 * here): one instance per token that keeps what it is told, in order; flush marks what was sent.
 */
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixpanelAPI {

    private static final Map<String, MixpanelAPI> instances = new HashMap<String, MixpanelAPI>();

    public final List<String> calls = new ArrayList<String>();
    int flushed;
    private final People people = new People();

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI api = instances.get(token);
        if (api == null) {
            api = new MixpanelAPI();
            instances.put(token, api);
        }
        return api;
    }

    public void track(String eventName, JSONObject properties) {
        calls.add("track " + eventName + (properties == null ? "" : " " + properties));
    }

    public void identify(String distinctId) {
        calls.add("identify " + distinctId);
    }

    public void flush() {
        calls.add("flush");
        flushed = calls.size();
    }

    public People getPeople() {
        return people;
    }

    public class People {
        public void identify(String distinctId) {
            calls.add("people.identify " + distinctId);
        }

        public void set(String property, Object value) {
            calls.add("people.set " + property + "=" + value);
        }
    }
}
