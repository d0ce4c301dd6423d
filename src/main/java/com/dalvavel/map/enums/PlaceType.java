/*
 * Describes each place category by the id matched against a place's parentid, a display name and a
 * position index that equals its declaration order; both lookups scan every constant and return
 * null when none matches.
 */
package com.dalvavel.map.enums;

public enum PlaceType {
	SCENE("8", "景点", 0),
	FOOD("21", "美食", 1),
	HOTEL("hotel", "酒店", 2),
	SHOPPING("45", "购物", 3),
	FANSHION("58", "时尚", 4),
	TICKET("piao", "门票", 5),
	SHOW("ticket", "公演", 6),
	MORE("-1", "更多", 7);

	public String searchId;
	public String typeName;
	int index;

	/**
	 * Matching ignores case, and a null searchId matches no constant, so it returns null.
	 */
	public static PlaceType getPlaceType(String searchId){
		for(PlaceType type : values()){
			if(type.searchId.equalsIgnoreCase(searchId)){
				return type;
			}
		}
		return null;
	}

	public static PlaceType getPlaceType(int index){
		for(PlaceType type : values()){
			if(type.index == index){
				return type;
			}
		}
		return null;
	}

	PlaceType(String searchId, String typeName, int index){
		this.searchId = searchId;
		this.typeName = typeName;
		this.index = index;
	}
}
