/*
 * Maps content group categories between numeric codes, display names and Gson's string values "0"
 * to "3". parser(int) and parser(String) scan the constants in declaration order and return null
 * when nothing matches. Name matching is exact and case-sensitive.
 */
package com.elvitro.ilamp.ui.universal.converter;

import com.google.gson.annotations.SerializedName;

public enum TypeGroup {
	@SerializedName("0") ALL(0, "所有"),
	@SerializedName("1") SKILL(1, "技能"),
	@SerializedName("2") SHOP(2, "商品"),
	@SerializedName("3") NEWS(3, "资讯");

	private final int code;
	private final String name;

	TypeGroup(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public static TypeGroup parser(int code) {
		for (TypeGroup type : TypeGroup.values()) {
			if (code == type.code) {
				return type;
			}
		}
		return null;
	}

	public static TypeGroup parser(String name) {
		for (TypeGroup type : TypeGroup.values()) {
			if (type.name.equals(name)) {
				return type;
			}
		}
		return null;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
