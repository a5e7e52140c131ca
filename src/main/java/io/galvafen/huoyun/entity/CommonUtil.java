/*
 * Gathers string constants used as locale tags and as entity or query keys. It also has helpers
 * that build a getter or setter name from a field name, and a helper that finishes each open
 * activity in a list except one named MainActivity.
 */
package io.galvafen.huoyun.entity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class CommonUtil {
	public static final String zh_CN = "zh_CN";
	public static final String Zh_SG = "Zh_SG";
	public static final String Zh_HK = "Zh_HK";
	public static final String zh_TW = "zh_TW";
	public static final String zh_MO = "zh_MO";
	public static final String zh_CHT = "zh_CHT";

	public static final String KUAIDAN_QUERY = "q";
	public static final String KUAIDAN_ENTITIE_USER = "user";
	public static final String KUAIDAN_ENTITIES_REGION = "region";
	public static final String KUAIDAN_ENTITIES_REGIONS = "regions";
	public static final String KUAIDAN_ENTITIES_USER = "users";
	public static final String KUAIDAN_ENTITIES_BRANCH = "branch";
	public static final String KUAIDAN_ENTITIES_BRANCHS = "branchs";
	public static final String KUAIDAN_ENTITIES_SCHOOL = "school";
	public static final String KUAIDAN_ENTITIES_SCHOOLS = "schools";
	public static final String KUAIDAN_ENTITIES_ORDER = "order";
	public static final String KUAIDAN_ENTITIES_ORDERS = "orders";
	/**
	 * This has the same value as KUAIDAN_ENTITIES_SCHEDULING, so the two cannot be told apart once
	 * compared as strings.
	 */
	public static final String KUAIDAN_ENTITIES_LINE = "scheduling";
	public static final String KUAIDAN_ENTITIES_LINES = "schedulings";
	public static final String KUAIDAN_ENTITIES_SCHEDULING = "scheduling";
	public static final String KUAIDAN_ENTITIES_ADDRESSBOOK = "addressbook";
	public static final String KUAIDAN_ENTITIES_ADDRESSBOOKS = "addresses";
	public static final String KUAIDAN_ENTITIES_NOTIFICATION = "notification";
	public static final String KUAIDAN_ENTITIES_NOTIFICATIONS = "notifications";
	public static final String KUAIDAN_ENTITIES_POPULAR = "images";
	public static final String KUAIDAN_ENTITIES_LANDSCAPE = "landscape";
	public static final String KUAIDAN_ENTITIES_LANDSCAPES = "landscapes";
	public static final String KUAIDAN_ENTITIES_BOOKING = "booking";
	public static final String KUAIDAN_ENTITIES_BOOKINGS = "bookings";
	public static final String KUAIDAN_ENTITIES_BOOKING_GROUP = "booking_group";
	public static final String KUAIDAN_ENTITIES_BOOKING_GROUPS = "booking_groups";
	public static final String KUAIDAN_ENTITIES_MOTORCADES = "motorcades";
	public static final String KUAIDAN_ENTITIES_MOTORCADE = "motorcade";
	public static final String KUAIDAN_ENTITIES_VEHICLES = "vehicles";
	public static final String KUAIDAN_ENTITIES_VEHICLE = "vehicle";

	/**
	 * Subtracting 32 turns a lowercase ASCII first letter into uppercase, so "name" gives
	 * "getName"; the input must begin with such a letter, and an empty string throws
	 * ArrayIndexOutOfBoundsException at name[0].
	 */
	public static final String getMethodName(String filed) {
		char[] name = filed.toCharArray();
		name[0]=(char)((int)name[0]-32);
		return "get" + String.valueOf(name);
	}

	/**
	 * Follows the same rule as getMethodName but with a set prefix, so "total" gives "setTotal".
	 */
	public static final String SetMethodName(String filed) {
		char[] name = filed.toCharArray();
		name[0]=(char)((int)name[0]-32);
		return "set" + String.valueOf(name);
	}

	/**
	 * Edits the caller's list in place, so the list must be mutable; activities that are already
	 * finishing are skipped and stay in it.
	 */
	public static final void finishActivity(Context context,
			ArrayList<Activity> activitys) {
		Activity activity;
		for (int i = 0; i < activitys.size(); i++) {
			activity = activitys.get(i);
			// The match is on the simple class name, ignoring case, so a class with that name in
			// any package is kept.
			if (activity.getClass().getSimpleName().equalsIgnoreCase("MainActivity")) {
				continue;
			}
			if (activity.isFinishing()) {
				continue;
			} else {
				Log.i("快单", activity.getClass().getSimpleName());
				activity.finish();
				// For the list [A, MainActivity, B], A is finished and removed and i steps back,
				// so MainActivity, now at index 0, is checked and skipped; then B is finished and
				// removed, leaving [MainActivity].
				activitys.remove(activity);
				// the next activity has shifted into index i
				i--;
			}
		}
	}

}
