package com.bralerix.main.android.quicklinks;

import java.util.Comparator;

public class PinyinComparator implements Comparator<QuickItemInfo> {
	
	/**
	 * Returns 1 whenever either side is "@", "#" or "热"; all other pairs use plain String order.
	 */
	public int compare(QuickItemInfo o1, QuickItemInfo o2) {
		if (o1.getSortLetters().equals("@")
				||o2.getSortLetters().equals("#")
				||o1.getSortLetters().equals("#")
				||o2.getSortLetters().equals("@")
				||o1.getSortLetters().equals("热")
				||o2.getSortLetters().equals("热")
				) {
			return 1;
		}else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
