/*
 * Holds one festival record (id, level, festival type, date type, name) and renders it as a
 * hand-built JSON object string or a debug string. Instances sort by level ascending, then by
 * festival type descending, through compareTo.
 */
package com.velviria.feast.core;

import java.io.Serializable;

public class Feast implements Serializable,Comparable<Feast>{

	public static final int FESTIVAL_TYPE_INTERNATION = 0;
	public static final int FESTIVAL_TYPE_NATIVE = 1;
	public static final int FESTIVAL_TYPE_DAO = 0;
	public static final int FESTIVAL_TYPE_FO = 0;
	public static final int FESTIVAL_TYPE_TRADITION=2;

	/**
	 * 级别
	 */
	public int level;
	/**
	 * 节日类型
	 */
	public int festivalType;
	/**
	 * 日期类型
	 */
	public int dateType;
	/**
	 * id
	 */
	public int id;
	/**
	 * 节日名称
	 */
	public String name;

	public Feast(int id, int level, int festivalType, int dateType, String name) {
		super();
		this.id = id;
		this.level = level;
		this.name = name;
		this.festivalType = festivalType;
		this.dateType = dateType;
	}

	/**
	 * Writes "key":value plus a trailing comma; only String values get quotes, so a null name
	 * comes out as bare null.
	 */
	private StringBuilder append(StringBuilder sb, String key, Object value) {
		sb.append("\"" + key + "\":");
		if (value instanceof String) {
			sb.append("\"" + value + "\"");
		} else {
			sb.append(value);
		}
		sb.append(",");
		return sb;
	}

	public String toJson() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");

		append(sb, "id", id);
		append(sb, "level", level);
		append(sb, "name", name);
		append(sb, "festvialType", festivalType);
		append(sb, "dateType", dateType);

		// Drops the comma left by the last append, e.g. id 3, level 1, name A, type 2, dateType 0
		// gives {"id":3,"level":1,"name":"A","festvialType":2,"dateType":0}.
		sb.deleteCharAt(sb.length() - 1);
		sb.append("}");

		return sb.toString();
	}

	@Override
	public int compareTo(Feast feast) {
		// A lower level sorts first; on equal levels the sign flip puts the higher festivalType
		// first, e.g. types 2 and 0 give -2.
		int diff = level - feast.level;
		if(diff==0){
			return -(festivalType - feast.festivalType);
		}
		return  diff;
	}

	@Override
	public String toString() {
		return "Feast [level=" + level + ", festivalType=" + festivalType
				+ ", dateType=" + dateType + ", id=" + id + ", name=" + name
				+ "]";
	}

}
