package com.ellavel.entity;

import java.io.Serializable;

/**
 * Base of every row the lists show; rows travel between screens as intent extras.
 */
public class Entity implements Serializable {
	private static final long serialVersionUID = 1L;
}
