/*
 * Stores Item values in a fixed-capacity array indexed directly by key, created on the first
 * accepted put. size is one past the highest key that ever received a non-null value, and get and
 * toString only look below it.
 */
package com.mivorio.dev690668.app729401;

import java.util.Arrays;

public final class SparseItemArray implements ItemContainer {

	private int size;
	private Item[] items;
	private int capacity;
	
	public SparseItemArray() {
		this(10);
	}

	/**
	 * Capacity never grows; with capacity zero or less every put is ignored and the array is never
	 * created.
	 */
	public SparseItemArray(int capacity) {
		this.capacity = capacity;
	}

	@Override
	public final Item get(int key) {
		// Keys at or past size read as null even within capacity: after put(3, x), size is 4,
		// get(2) is null and get(4) is null.
		if (key < 0 || key >= size || items == null) {
			return null;
		} else {
			return items[key];
		}
	}

	// Keys outside [0, capacity) are ignored; the backing array is created lazily.
	@Override
	public final void put(int key, Item value) {
		if (key < 0 || key >= capacity) return;
		
		if (items == null) {
			items = new Item[capacity];
		}
		
		items[key] = value;
		
		// Storing null never lowers size: after put(3, x) then put(3, null), size stays 4 and
		// get(3) returns null.
		if (value != null && key >= size) {
			size = key + 1;
		}

		return;
	}
	
	@Override
	public final boolean equals(Object o) {
        boolean retval = true;

        if (o != this) {
            if (o == null) {
                retval = false;
            } else {
                if (!getClass().equals(o.getClass())) {
                    retval = false;
                } else {
                    SparseItemArray other = (SparseItemArray) o;

                    // Compares size and the backing arrays element by element; capacity itself is
                    // not compared.
                    if ((!EqualsUtil.areEqual(size, other.size)) || 
                            (!Arrays.equals(items, other.items))) {
                        retval = false;
                    }
                }
            }
        }

        return retval;
    }

    @Override
    public final int hashCode() {
    	int retval = HashCodeUtil.hash(23, size);
    	
    	retval = HashCodeUtil.hash(retval, items);
    	
    	return retval;
    }
    
    @Override
    public final String toString() {
    	String retval = getClass().getName() + "{";
    	
    	// Lists every slot below size, so with only key 1 set this yields the full class name then
    	// {0:null, 1:x}; size above zero means the array exists.
    	for (int i = 0; i < size; i++) {
    		if (i > 0) {
    			retval += ", ";
    		}
    		
    		if (items[i] == null) {
    			retval += i + ":null";
    		} else {
    			retval += i + ":" + items[i].toString();
    		}
    	}
    	
    	retval += "}";
    	
    	return retval;
    }
}
