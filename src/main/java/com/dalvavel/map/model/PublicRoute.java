/*
 * Models one public-transit route between two places, with total time, distance, walking distance,
 * transfer count, mode and its ordered legs. init fills these fields from JSON: it divides
 * totalTime by 60 and truncates, rescales distances above 1000 by a thousand and switches their
 * unit labels, and builds one PublicRouteNode per element of section. The other constructors take
 * already computed values and keep the default unit labels unless they are given others.
 */
package com.dalvavel.map.model;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicRoute implements Serializable {
	public List<PublicRouteNode> nodes;
	public double time;
	public double distance;
	public double walk_distance;
	public int recommended;
	/**
	 * Default labels; init replaces the distance labels only when the matching key is present, and
	 * never touches time_unit.
	 */
	public String time_unit = "分钟";
	public String distance_unit = "公里";
	public String walk_distance_unit = "米";
	public Place start;
	public Place end;
	public String mode;

	/**
	 * Stays null when the JSON has no transfer key, and the value constructors never set it.
	 */
	public Integer transfer;

	public PublicRoute(){
	}

	public PublicRoute(Place start, Place end, List<PublicRouteNode> nodes, double time, double distance, double walk_distance, int recommended) {
		this.nodes = nodes;
		this.time = time;
		this.distance = distance;
		this.walk_distance = walk_distance;
		this.recommended = recommended;
		this.start = start;
		this.end = end;
	}

	public PublicRoute(Place start, Place end, List<PublicRouteNode> nodes, double time, double distance, double walk_distance, int recommended, String time_unit, String distance_unit, String walk_distance_unit) {
		this.nodes = nodes;
		this.time = time;
		this.distance = distance;
		this.walk_distance = walk_distance;
		this.start = start;
		this.end = end;
		this.time_unit = time_unit;
		this.distance_unit = distance_unit;
		this.walk_distance_unit = walk_distance_unit;
		this.recommended = recommended;
	}

	/**
	 * If the string is not valid JSON, init never runs, so even start and end stay null.
	 */
	public PublicRoute(String jsonstr, Place start, Place end) {
		try {
			JSONObject obj = new JSONObject(jsonstr);
			init(obj, start, end);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public PublicRoute(JSONObject obj, Place start, Place end) {
		init(obj, start, end);
	}

	public void init(JSONObject obj, Place start, Place end) {
		this.start = start;
		this.end = end;
		try {
			if (obj.has("totalTime")){
				time = obj.getDouble("totalTime");
				// The cast truncates: a totalTime of 150 gives 2.5, which becomes 2.
				time = (int)(time/60);
			}
			if (obj.has("totalDist")){
				distance = obj.getDouble("totalDist");
				// Example: 2345 becomes 2.345, and the "#.0" pattern (half-even rounding) gives
				// 2.3 with the larger unit label; 1000 or less stays unchanged with the smaller
				// label. Locale.US keeps a dot as the decimal separator, so parseDouble can read
				// the text back.
				if(distance > 1000){
					distance /= 1000.0;
					distance = Double.parseDouble(new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(distance));
					distance_unit = "公里";
				}else{
					distance_unit = "米";
				}
			}
			if(obj.has("walkDist")){
				walk_distance = obj.getDouble("walkDist");
				if(walk_distance >1000){
					walk_distance /= 1000;
					// The "#" pattern keeps no fraction digits and rounds half-even: 1500 becomes
					// 1.5 and then 2, and 2500 becomes 2.5 and then 2.
					walk_distance = Double.parseDouble(new DecimalFormat("#").format(walk_distance));
					walk_distance_unit = "公里";
				}else{
					walk_distance_unit = "米";
				}
			}

			if (obj.has("transfer"))
				transfer = obj.getInt("transfer");
			if (obj.has("mode"))
				mode = obj.getString("mode");
			// nodes stays null when section is absent; if an element fails to parse, the loop
			// stops and nodes keeps the legs built so far.
			if (obj.has("section")){
				JSONArray sections = obj.getJSONArray("section");
				nodes = new ArrayList<>();
				for(int i=0; i < sections.length(); i++){
					nodes.add(new PublicRouteNode(sections.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
