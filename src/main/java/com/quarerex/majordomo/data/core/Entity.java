package com.quarerex.majordomo.data.core;

/**
 * Base of every stored object: its row id, -1 until it is stored.
 */
public class Entity {

	/**
	 * Checks for -1 rely on this default, which the empty constructor leaves in place.
	 */
	protected long id = -1;

	public Entity() {
	}
}
