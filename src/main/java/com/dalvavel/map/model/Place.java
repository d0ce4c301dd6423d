/*
 * Represents a place from search results, parsed from JSON keys such as title, lat, lon, thumb,
 * parentid and hotel_type. initWithJson resolves parentid to a PlaceType and derives the display
 * type string from it: hotels index into hotel_types, shows and tickets use the category name, and
 * every other category uses chanpin. toJSON writes back the keys it parses except parentid and
 * hotel_type, and toString, equals and hashCode all work from that JSON text.
 */
package com.dalvavel.map.model;

import android.text.TextUtils;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.Symbol;
import com.dalvavel.map.enums.PlaceType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Place implements Serializable {
	public String name;
	public String avatar;
	public String type;
	public String parentid;
	public String address;
	public String chanpin;
	public String url;
	public Integer price;
	public Double latitude;
	public Double longitude;
	public Integer stars;
	public Integer hotel_type;
	public Double distance;
	public PlaceType placeType;

	/**
	 * Indexed by hotel_type minus one, so codes 1 to 5 select entries 0 to 4.
	 */
	public static String[] hotel_types = new String[]{"民宿", "酒店式公寓", "经济酒店", "高档酒店", "豪华酒店"};

	public Place() {
	}

	public Place(String name, double lat, double lon) {
		this.name = name;
		this.latitude = lat;
		this.longitude = lon;
	}

	public Point getGeom() {
		// x is longitude and y is latitude; a null coordinate throws on unboxing.
		return new Point(longitude, latitude);
	}

	/**
	 * Copies only the name and coordinates from the poi.
	 */
	public Place(HYTSimplePoi poi){
		this.name = poi.name;
		this.latitude = poi.latitude;
		this.longitude = poi.longitude;
	}

	/**
	 * If the string is not valid JSON the error is only logged and every field stays null.
	 */
	public Place(String jsonstr) {
		try {
			JSONObject obj = new JSONObject(jsonstr);
			initWithJson(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Place(JSONObject obj) {
		initWithJson(obj);
	}

	/**
	 * Each key is optional; a value of the wrong type throws JSONException, and the keys after it
	 * are skipped.
	 */
	private void initWithJson(JSONObject obj) {
		try {
			if (obj.has("title"))
				name = obj.getString("title");
			if (obj.has("lat"))
				latitude = obj.getDouble("lat");
			if (obj.has("lon"))
				longitude = obj.getDouble("lon");
			if (obj.has("thumb"))
				avatar = obj.getString("thumb");
			// The level key fills stars, and toJSON writes stars back under level.
			if (obj.has("level"))
				stars = obj.getInt("level");
			if (obj.has("distance"))
				distance = obj.getDouble("distance");
			if (obj.has("parentid"))
				parentid = obj.getString("parentid");
			if (obj.has("address"))
				address = obj.getString("address");
			if (obj.has("chanpin"))
				chanpin = obj.getString("chanpin");
			if (obj.has("url"))
				url = obj.getString("url");
			if (obj.has("price"))
				price = obj.getInt("price");

			// Matches parentid to PlaceType search ids ignoring case; a missing or unknown
			// parentid leaves both placeType and type null.
			placeType = PlaceType.getPlaceType(parentid);
			if(placeType != null) {
				if(placeType == PlaceType.HOTEL){
					if (obj.has("hotel_type")){
						hotel_type = obj.getInt("hotel_type");
						// hotel_type must be 1 to 5: for example, 1 gives hotel_types[0]. A value
						// outside that range throws ArrayIndexOutOfBoundsException, which is not a
						// JSONException and so leaves this method.
						type = hotel_types[hotel_type - 1];
					}
				}else if(placeType == PlaceType.SHOW|| placeType == PlaceType.TICKET){
					type = placeType.typeName;
				}else{
					// For categories other than hotel, show and ticket, the raw chanpin text
					// becomes the type, which is null when chanpin is absent.
					type = chanpin;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Graphic makeGraphic(Symbol symbol) {
		Map<String, Object> attrs = new HashMap<String, Object>();
		if (name != null) attrs.put("name", name);
		Graphic poiGraphic = new Graphic(new Point(longitude, latitude),
				symbol, attrs);
		return poiGraphic;
	}

	/**
	 * Uses the same keys that initWithJson reads, so Place(toString()) restores these fields;
	 * parentid and hotel_type are not written, so placeType and type come back null.
	 */
	public JSONObject toJSON() {
		JSONObject obj = new JSONObject();
		try {
			if (!TextUtils.isEmpty(name))
				obj.put("title", name);
			if (!TextUtils.isEmpty(avatar))
				obj.put("thumb", avatar);
			if (!TextUtils.isEmpty(url))
				obj.put("url", url);
			if (!TextUtils.isEmpty(chanpin))
				obj.put("chanpin", chanpin);
			if (!TextUtils.isEmpty(address))
				obj.put("address", address);
			if (latitude != null) obj.put("lat", latitude);
			if (longitude != null) obj.put("lon", longitude);
			if (stars != null) obj.put("level", stars);
			if (distance != null) obj.put("distance", distance);
			if (price != null) obj.put("price", price);
		} catch (Exception e) {
		}
		return obj;
	}

	public String toString() {
		return this.toJSON().toString();
	}

	/**
	 * Equal when toJSON writes the same fields, so a history entry read back from its string
	 * matches the place it was saved from.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Place && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		// Hashes the same text that equals compares, so equal places get equal hashes; the JSON is
		// rebuilt on every call.
		return toString().hashCode();
	}
}
