/*
 * Holds paging state for a list: the page number starting at 1, a count, a finished flag measured
 * against an expected total, and optional de-duplication of loaded items by getMaxId.
 */
package com.bralerix.main.android.core;

import com.bralerix.main.android.databean.IPageItemBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PageCursor {

    public static final int DEFAULT_PAGE_SIZE = 15;

    public int page;
    public int count;
    public boolean finished;

    public int total;
    public boolean dedupe;
    /**
     * Null unless the boolean constructor was called with true; reset always makes a new set.
     */
    public Set<Integer> seenIds;

    public PageCursor() {
        this.page = 1;
        this.count = 0;
        this.finished = false;
        this.total = 0;
        this.dedupe = false;
    }

    public PageCursor(int total) {
        this.page = 1;
        this.count = 0;
        this.finished = false;
        this.total = total;
        this.dedupe = false;
    }

    public PageCursor(boolean dedupe) {
        this.page = 1;
        this.count = 0;
        this.finished = false;
        this.total = 0;
        this.dedupe = dedupe;
        if (dedupe) {
            this.seenIds = new HashSet<>();
        }
    }

    public void removeDuplicates(List<IPageItemBean> list) {
        if (!dedupe) return;
        for (int i = 0; i < list.size(); i++) {
            int id = list.get(i).getMaxId();
            // Items with id -1 are always kept and never recorded. Example: ids 5, 7, 5, -1, -1
            // leave 5, 7, -1, -1. The i-- keeps the loop on the item that slid into the removed
            // slot.
            if (id == -1) continue;
            if (seenIds.contains(id)) {
                list.remove(i);
                i--;
            } else {
                seenIds.add(id);
            }
        }
    }

    public void reset() {
        this.page = 1;
        this.count = 0;
        this.finished = false;
        this.seenIds = new HashSet<>();
    }

    public boolean updateFinished(int loadSize) {
        // Example: with a total of 30, a size of 15 gives false and 30 gives true. With the
        // default total of 0, any non-negative size marks the cursor finished.
        finished = loadSize >= total;
        return finished;
    }
}
