package ads.consent;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import callbacks.StatusCallback;

public final class RemoteConfigLoader {

    public final boolean debug;
    public final K4.b_2 remoteConfig;

    /**
     * Builds the remote config defaults from a bundled XML resource, applies them, then chains the
     * fetch through ControlsBase.
     */
    public RemoteConfigLoader(Context context, boolean debug, StatusCallback callback) {
        this.debug = debug;
        K4.b_2 config = ((K4.j) U3.g_2.c().b(K4.j.class)).a();
        Context ctx = config.a;
        HashMap defaults = new HashMap();
        // Read the bundled remote config defaults from the XML resource.
        try {
            Resources res = ctx.getResources();
            if (res == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlPullParser xmlPP = res.getXml(2132148233);
                int event = xmlPP.getEventType();
                String last = null;
                String key = null;
                String val = null;
                // Pull parser events: 1 is END_DOCUMENT, 2 START_TAG, 3 END_TAG, 4 TEXT. Each text
                // is stored under the most recent open tag, and a key/value pair is committed when
                // its closing "entry" tag is reached.
                for (; event != 1; event = xmlPP.next()) {
                    if (event == 2) {
                        last = xmlPP.getName();
                    } else if (event == 3) {
                        if (xmlPP.getName().equals("entry")) {
                            if (key != null && val != null) {
                                defaults.put(key, val);
                            } else {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            // Reset after every entry so a missing tag cannot reuse a value from
                            // the previous entry.
                            key = null;
                            val = null;
                        }
                        last = null;
                    } else if (event == 4 && last != null) {
                        switch (last) {
                            case "key":
                                key = xmlPP.getText();
                                break;
                            case "value":
                                val = xmlPP.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        i3.n_2 setTask;
        try {
            L4.e_2 builder = L4.f_2.c();
            builder.b = new JSONObject(defaults);
            L4.f_2 value = builder.a();
            setTask = config.f.e(value).m(c4.h_2.INSTANCE, new B4.g_2(8));
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            // On bad defaults an already completed task stands in, so the fetch step still runs.
            setTask = U3.b_2.i(null);
        }
        setTask.b(new ControlsBase(config, context, callback, this));
        this.remoteConfig = config;
    }

    /**
     * Splits the "subs_visible" value on commas and drops empty parts, so "a,,b" gives [a, b]. Any
     * failure yields the fallback list V5.q_2.w.
     */
    public final List getSubscriptions() {
        List list;
        try {
            Iterable parts = (Iterable) p6.m_2.h0(this.remoteConfig.d("subs_visible"), new String[]{","});
            ArrayList nonEmpty = new ArrayList();
            list = nonEmpty;
            for (Object part : parts) {
                if (((String) part).length() > 0) {
                    nonEmpty.add(part);
                }
            }
        } catch (Throwable throwable) {
            list = V5.q_2.w;
        }
        return list;
    }
}
