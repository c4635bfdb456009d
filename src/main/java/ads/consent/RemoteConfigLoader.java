/*
 * Wraps the shared remote config instance, feeding it defaults parsed from a bundled XML resource
 * and then starting a fetch. The constructor parses the resource into a map, sets it as defaults,
 * and chains a ControlsBase listener that calls fetchAndActivate and reports through the given
 * StatusCallback. getSubscriptions reads a comma-separated list from the active config.
 */
package ads.consent;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RemoteConfigLoader {

    public final boolean debug;
    public final FirebaseRemoteConfig remoteConfig;
    /** The name AdLoadCoroutine, AppIconCoroutine and AdBannerManager use for remoteConfig. */
    public final FirebaseRemoteConfig config;

    public RemoteConfigLoader(Context context, boolean debug, StatusCallback callback) {
        this.debug = debug;
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        Context ctx = context;
        HashMap defaults = new HashMap();
        // Read the bundled remote config defaults from the XML resource.
        try {
            Resources res = ctx.getResources();
            if (res == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                // Entries are pairs of key and value text inside an entry element; a parse error
                // ends reading, but pairs already collected are still applied as defaults.
                XmlPullParser xmlPP = res.getXml(2132148233);
                int event = xmlPP.getEventType();
                String last = null;
                String key = null;
                String val = null;
                for (; event != 1; event = xmlPP.next()) {
                    // The tag name is remembered when an element opens and cleared at each close,
                    // so text between tags is ignored. An entry that closes with only one of key
                    // or value logs a warning and drops both, and a later duplicate key overwrites
                    // the earlier one.
                    if (event == 2) {
                        last = xmlPP.getName();
                    } else if (event == 3) {
                        if (xmlPP.getName().equals("entry")) {
                            if (key != null && val != null) {
                                defaults.put(key, val);
                            } else {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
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

        // Defaults are applied asynchronously; the fetch starts only after this task completes,
        // through the listener added below.
        Task setTask = config.setDefaultsAsync(defaults);
        setTask.addOnCompleteListener(new ControlsBase(config, context, callback, this));
        this.remoteConfig = config;
        this.config = config;
    }

    /**
     * Splits subs_visible on commas and drops empty parts without trimming: "a,,b" gives [a, b],
     * an empty string gives an empty list, and "a, b" keeps " b" with its space. Any failure
     * yields the shared immutable empty list.
     */
    public final List getSubscriptions() {
        List list;
        try {
            Iterable parts = Arrays.asList(this.remoteConfig.getString("subs_visible").split(","));
            ArrayList nonEmpty = new ArrayList();
            list = nonEmpty;
            for (Object part : parts) {
                if (((String) part).length() > 0) {
                    nonEmpty.add(part);
                }
            }
        } catch (Throwable throwable) {
            list = Collections.EMPTY_LIST;
        }
        return list;
    }
}
