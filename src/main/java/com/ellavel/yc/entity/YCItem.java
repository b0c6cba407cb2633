package com.ellavel.yc.entity;

import com.ellavel.entity.Listitem;

import java.util.List;

/**
 * A meeting row with the items listed under it.
 */
public class YCItem extends Listitem {
	private static final long serialVersionUID = 1L;
	public List<Listitem> li;
}
