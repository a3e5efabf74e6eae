package com.mivorio.dev690668.app729401;

// A value kept by key in an ItemContainer.
public class Item {
}
