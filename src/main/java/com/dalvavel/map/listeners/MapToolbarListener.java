/*
 * Callbacks for switching bus display, location tracking and full-scene view on and off.
 */
package com.dalvavel.map.listeners;

public interface MapToolbarListener {
	void startBus();

	void stopBus();

	void startLocation();

	void stopLocation();

	void startFullScene();

	void stopFullScene();
}
