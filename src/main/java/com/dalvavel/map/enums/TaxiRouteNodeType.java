/*
 * Maps each turn code in a driving route to an icon and a label; codes do not follow declaration
 * order, and getRouteNodeType returns null for an unmatched code.
 */
package com.dalvavel.map.enums;

import com.dalvavel.map.R;

public enum TaxiRouteNodeType {
	/**
	 * Code 4 resolves to this constant, with icon 0 and an empty label, which differs from the
	 * null returned for unknown codes.
	 */
	NULL(4, 0, ""),
	STRAIGHT(0, R.drawable.map_straight, "直行"),
	LEFT(3, R.drawable.map_turn_left, "左转"),
	RIGHT(1, R.drawable.map_turn_right, "右转"),
	TURN(2, R.drawable.map_turn, "掉头");

	public int node_type;
	public int icon;
	public String desc;

	public static TaxiRouteNodeType getRouteNodeType(int type){
		for(TaxiRouteNodeType nodeType : values()){
			if(nodeType.node_type == type){
				return nodeType;
			}
		}
		return null;
	}

	TaxiRouteNodeType(int node_type, int icon, String desc){
		this.node_type = node_type;
		this.icon = icon;
		this.desc = desc;
	}
}
