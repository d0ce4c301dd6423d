/*
 * Gives each public-transit leg kind a drawable icon and a display label; getRouteNodeType matches
 * the constant name ignoring case and returns null otherwise.
 */
package com.dalvavel.map.enums;

import com.dalvavel.map.R;

public enum PublicRouteNodeType {
	WALK(R.drawable.map_walk, "步行"),
	BUS(R.drawable.map_bus, "公交"),
	SUBWAY(R.drawable.map_subway, "地铁");

	public int icon;
	public String type;

	public static PublicRouteNodeType getRouteNodeType(String type){
		for(PublicRouteNodeType nodeType : values()){
			if(nodeType.name().equalsIgnoreCase(type)){
				return nodeType;
			}
		}
		return null;
	}

	PublicRouteNodeType(int icon, String type){
		this.icon = icon;
		this.type = type;
	}
}
