/*
 * Contract for turning one JSON object, read with a parsing context, into a TimedEntry; failures
 * surface as JSONException.
 */
package app.ads.model;

import parsing.JsonContext;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonConverter {

    TimedEntry parse(JsonContext context, JSONObject node) throws JSONException;
}
