/*
 * Items are kept in insertion order; getItem throws IndexOutOfBoundsException for a position
 * outside the list.
 */
package com.eldero.habeebsrss;

import java.util.ArrayList;
import java.util.List;

/**
 * One feed's items, in the file's order.
 */
public class RSSFeed {
	private List<RSSItem> items = new ArrayList<>();

	public void addItem(RSSItem item) {
		items.add(item);
	}
	public RSSItem getItem(int location) {
		return items.get(location);
	}
}
