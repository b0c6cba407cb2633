package com.ellavel.entity;

/**
 * One row of part_list: a tab name, the list type (sa) it opens and the part type it belongs to.
 */
public class part extends Entity {
	private static final long serialVersionUID = 1L;
	public String part_name = "";
	public String part_sa = "";
	public String part_type = "";
}
