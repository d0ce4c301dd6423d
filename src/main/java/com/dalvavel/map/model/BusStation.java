/*
 * Holds one bus station parsed from JSON: its name, coordinates, direction, and the details of the
 * first bus line listed for it. Parsing keeps the raw JSON text, and makeGraphic attaches that
 * text as the "myself" attribute, which the String constructor can parse again. toJSON writes only
 * the name and the coordinates.
 */
package com.dalvavel.map.model;

import android.text.TextUtils;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;
import com.dalvavel.map.enums.StationType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusStation implements Serializable {
	public String name;
	public Double latitude;
	public Double longitude;
	public String line_name;
	public String line_fee;
	public String line_number;
	public String line_run_interval;
	public String line_time;
	public String line_run_time;
	public String line_url;
	public StationType stationType;
	/**
	 * Set before any key is read, so it holds the full input even when parsing stops partway.
	 */
	public String jsonString;

	/**
	 * When the string is not valid JSON the error is only logged, and every field, jsonString
	 * included, stays null.
	 */
	public BusStation(String jsonstr) {
		try {
			JSONObject obj = new JSONObject(jsonstr);
			initWithJson(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public BusStation(JSONObject obj) {
		initWithJson(obj);
	}

	/**
	 * Each key is optional, so a missing key leaves its field null; a value of the wrong type
	 * throws, and the keys after it are skipped while the fields already read stay set.
	 */
	public void initWithJson(JSONObject obj){
		jsonString = obj.toString();
		try {
			if (obj.has("station_name_zh"))
				name = obj.getString("station_name_zh");
			if (obj.has("station_latitude"))
				latitude = obj.getDouble("station_latitude");
			if (obj.has("station_longitude"))
				longitude = obj.getDouble("station_longitude");
			if(obj.has("station_direct")) {
				// An unknown direction id leaves stationType null.
				stationType = StationType.getStationType(obj.getInt("station_direct"));
			}
			if(obj.has("bus_line")){
				JSONArray lineJson = obj.getJSONArray("bus_line");
				// Only the first element of bus_line is read; an empty array leaves every line
				// field null.
				if(lineJson.length() >0 ){
					JSONObject lineObj = lineJson.getJSONObject(0);
					if(lineObj.has("line_name")) line_name = lineObj.getString("line_name");
					if(lineObj.has("line_fee")) line_fee = lineObj.getString("line_fee");
					if(lineObj.has("line_number")) line_number = lineObj.getString("line_number");
					if(lineObj.has("line_run_interval")) line_run_interval = lineObj.getString("line_run_interval");
					if(lineObj.has("line_time")) line_time = lineObj.getString("line_time");
					if(lineObj.has("line_run_time")) line_run_time = lineObj.getString("line_run_time");
					if(lineObj.has("url")) line_url = lineObj.getString("url");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Graphic makeGraphic(Symbol symbol) {
		Map<String, Object> attrs = new HashMap<String, Object>();
		if (name != null) attrs.put("name", name);
		if (jsonString != null) attrs.put("myself", jsonString);

		// Point takes x then y, so longitude comes first; a null latitude or longitude throws
		// NullPointerException on unboxing.
		Graphic poiGraphic = new Graphic(new Point(longitude, latitude),
				symbol, attrs, 0);
		return poiGraphic;
	}

	/**
	 * Uses the keys latitude and longitude rather than the station_ keys that initWithJson reads,
	 * so this output does not parse back into the same station.
	 */
	public JSONObject toJSON() {
		JSONObject obj = new JSONObject();
		try {
			if (!TextUtils.isEmpty(name))
				obj.put("name", name);
			if (latitude != null) obj.put("latitude", latitude);
			if (longitude != null) obj.put("longitude", longitude);
		} catch (Exception e) {
		}
		return obj;
	}

	public Place toPlace(){
		// The coordinates are unboxed into doubles, so a station without coordinates throws here.
		return new Place(name, latitude, longitude);
	}

	public String toString() {
		return this.toJSON().toString();
	}
}
