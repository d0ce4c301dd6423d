/*
 * Lists route search modes, each carrying an integer code from 0 to 2.
 */
package com.dalvavel.map.enums;

public enum RouteType {
	PUBLIC(0),
	TAXI(1),
	WALK(2);

	public int route_type;

	RouteType(int route_type) {
		this.route_type = route_type;
	}
}
