/*
 * Callbacks for choosing the public, taxi or walk tab of a route search header.
 */
package com.dalvavel.map.listeners;

public interface RouteSearchHeaderListener {
	void publicClicked();
	void taxiClicked();
	void walkClicked();
}
