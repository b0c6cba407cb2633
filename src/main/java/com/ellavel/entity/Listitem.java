package com.ellavel.entity;

/**
 * One article, issue, meeting or weibo row. The other* fields carry whatever extra values the
 * screen needs. Fields start as "" so that callers can compare them without a null check.
 */
public class Listitem extends Entity {
	private static final long serialVersionUID = 1L;
	public String nid = "";
	public String title = "";
	public String des = "";
	public String icon = "";
	public String u_date = "";
	public String other = "";
	public String other1 = "";
	public String other2 = "";
	public String other3 = "";
	public String isad = "";
	public String ishead = "";
	/** Key of the read and favourite tables. */
	public String n_mark = "";

	public String getMark() {
		n_mark = nid;
		return n_mark;
	}
}
