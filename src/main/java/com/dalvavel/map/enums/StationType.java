/*
 * Describes a bus station's direction by a numeric id, a label and an icon drawable;
 * getStationType finds the constant by id.
 */
package com.dalvavel.map.enums;

import com.dalvavel.map.R;

public enum StationType {
	/**
	 * Id 0 resolves to this constant, while an unknown id makes getStationType return null.
	 */
	NULL(0, "null", 0),
	AIRPORT(1, "机场方向", R.drawable.planbus_1),
	CITY(2, "市内方向", R.drawable.planbus_2),
	AIRPORTCITY(3,"市内机场方向", R.drawable.planbus_3);

	public int  type_id;
	public String typeName;
	public int icon;

	public static StationType getStationType(int id){
		for(StationType type : values()){
			if(type.type_id == id){
				return type;
			}
		}
		return null;
	}

	StationType(int type_id, String typeName, int icon){
		this.type_id = type_id;
		this.typeName = typeName;
		this.icon = icon;
	}
}
