package com.ellavel.entity;

/**
 * One comment: commenter name, text, date and icon.
 */
public class Items extends Entity {
	private static final long serialVersionUID = 1L;
	public String title = "";
	public String des = "";
	public String other = "";
	public String icon = "";
}
