/*
 * Parses a switch setting from JSON and decides whether it is open for a given balance and role
 * level. create returns null for empty or malformed JSON.
 */
package com.rentario.moduel.whp;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchEntry {
	public String status;
	public String type;
	public int level;
	public float money;

	/**
	 * Status "0" always closes the switch. Type "1" needs both the money threshold (times 100,
	 * compared with balance) and the level to be met; any other type needs either one. With money
	 * 6.0, level 20, balance 600 and role level 10, type "1" gives false and other types give
	 * true.
	 */
	public boolean isOpen(float balance, int roleLevel) {

		boolean isOpen = false;
		if ("0".equals(status)) {
			isOpen = false;
		} else if ("1".equals(type)) {
			if ((int) (money * 100) <= balance && level <= roleLevel) {
				isOpen = true;
			} else {
				isOpen = false;
			}
		} else {
			if ((int) (money * 100) <= balance || level <= roleLevel) {
				isOpen = true;
			} else {
				isOpen = false;
			}
		}
		return isOpen;
	}

	public static SwitchEntry create(String jsonString) {
		SwitchEntry entry = null;
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject jsonSort = new JSONObject(jsonString);
				entry = new SwitchEntry();
				entry.status = jsonSort.optString("status");
				entry.type = jsonSort.optString("type");
				entry.level = jsonSort.optInt("level");
				entry.money = (float) jsonSort.optDouble("money");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return entry;
	}
}
