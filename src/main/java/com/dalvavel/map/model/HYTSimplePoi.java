/*
 * Models a small point of interest with a name, coordinates, level and id. It can be built empty,
 * from a Place, from raw values, or from JSON with the keys name, lat, lon, id and level.
 * makeGraphic turns it into a map graphic carrying name, Level and Id attributes, and toJSON
 * writes it back out.
 */
package com.dalvavel.map.model;

import android.text.TextUtils;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HYTSimplePoi implements Serializable {
	public String name;
	public Double latitude;
	public Double longitude;
	public Integer level;
	public Integer id;

	public HYTSimplePoi() {
	}

	/**
	 * Copies only the name and coordinates, so level and id stay null.
	 */
	public HYTSimplePoi(Place place) {
		name = place.name;
		latitude = place.latitude;
		longitude = place.longitude;
	}

	public HYTSimplePoi(String name, double latitude, double longitude) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Unlike the JSONObject constructor, this one keeps line breaks in the name; if the string
	 * does not parse, every field stays null.
	 */
	public HYTSimplePoi(String jsonstr) {
		try {
			JSONObject obj = new JSONObject(jsonstr);
			if (obj.has("name"))
				name = obj.getString("name");
			if (obj.has("lat"))
				latitude = obj.getDouble("lat");
			if (obj.has("lon"))
				longitude = obj.getDouble("lon");
			if (obj.has("id"))
				id = obj.getInt("id");
			if (obj.has("level"))
				level = obj.getInt("level");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing key leaves its field null, and a value of the wrong type stops parsing at that
	 * key.
	 */
	public HYTSimplePoi(JSONObject obj) {
		try {
			if (obj.has("name")) {
				name = obj.getString("name");
				name = name.replace("\n", "");
			}
			if (obj.has("lat"))
				latitude = obj.getDouble("lat");
			if (obj.has("lon"))
				longitude = obj.getDouble("lon");
			if (obj.has("id")) {
				id = obj.getInt("id");
			}
			if (obj.has("level")) {
				level = obj.getInt("level");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Graphic makeGraphic(Symbol symbol) {
		Map<String, Object> attrs = new HashMap<String, Object>();
		if (name != null)
			attrs.put("name", name);
		if (level != null)
			attrs.put("Level", level);
		if (id != null)
			attrs.put("Id", id);
		// x is longitude and y is latitude; a null coordinate throws on unboxing.
		Graphic poiGraphic = new Graphic(new Point(longitude, latitude),
				symbol, attrs, 0);
		return poiGraphic;
	}

	/**
	 * Writes latitude and longitude where the constructors read lat and lon, so passing this
	 * output to the String constructor leaves the coordinates null.
	 */
	public JSONObject toJSON() {
		JSONObject obj = new JSONObject();
		try {
			if (!TextUtils.isEmpty(name))
				obj.put("name", name);
			if (latitude != null) obj.put("latitude", latitude);
			if (longitude != null) obj.put("longitude", longitude);
			if (level != null) obj.put("level", level);
			if (id != null) obj.put("id", id);
		} catch (Exception e) {
		}
		return obj;
	}

	public String toString() {
		return this.toJSON().toString();
	}
}
