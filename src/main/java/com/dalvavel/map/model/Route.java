/*
 * Holds the start and end places of a route and round-trips them through JSON, using the JSON text
 * as its identity for equality and hashing.
 */
package com.dalvavel.map.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Route implements Serializable {
    public Place start;
    public Place end;

    public Route() {
    }

    /**
     * Both "start" and "end" must be present; if either is missing, the exception comes before any
     * field is set, so both stay null.
     */
    public Route(String jsonstr) {
        try {
            JSONObject obj = new JSONObject(jsonstr);
            JSONObject start = obj.getJSONObject("start");
            JSONObject end = obj.getJSONObject("end");
            this.start = new Place(start);
            this.end = new Place(end);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();
        try {
            // Null ends are left out of the output instead of being written as JSON null.
            if (this.start != null)
                obj.put("start", this.start.toJSON());
            if (this.end != null)
                obj.put("end", this.end.toJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }

    /**
     * Equal when toJSON writes the same start and end, as for Place.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Route && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        // Hashes the same string that equals compares, keeping the two consistent.
        return toString().hashCode();
    }
}
