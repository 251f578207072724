package com.galvevio.notifier;

/** Told by Sadapter which saved route was tapped. */
public interface RouteInterface {
	void goStplistActivityFromSavedRoute(String rtid, String rtname);
}
