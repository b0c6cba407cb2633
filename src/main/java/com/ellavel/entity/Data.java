package com.ellavel.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list: its rows, an optional head (obj, of kind headtype) and a date or count.
 */
public class Data {
	public List list = new ArrayList();
	public Object obj;
	public int headtype;
	public String date = "";
}
