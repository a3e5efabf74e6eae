/*
 * Int-keyed store of Item values, read with get and written with put.
 */
package com.mivorio.dev690668.app729401;

public interface ItemContainer {

	public Item get(int key);

	public void put(int key, Item value);

}
