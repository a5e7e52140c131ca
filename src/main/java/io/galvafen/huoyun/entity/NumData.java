/*
 * Reads "user_id" and an "updated_ids" array of strings into camel-case fields linked by
 * SerializedName.
 */
package io.galvafen.huoyun.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 *         未读消息
 */
public class NumData {
	@SerializedName("user_id")
	private String userId;
	@SerializedName("updated_ids")
	private String[] updatedIds;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns the stored array itself, so writes by the caller change this object.
	 */
	public String[] getUpdatedIds() {
		return updatedIds;
	}

	public void setUpdatedIds(String[] updatedIds) {
		this.updatedIds = updatedIds;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the elements, or null for a null array.
		return "NumData{" +
				"userId='" + userId + '\'' +
				", updatedIds=" + Arrays.toString(updatedIds) +
				'}';
	}
}
