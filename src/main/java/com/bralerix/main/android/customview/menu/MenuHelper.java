/*
 * Builds a PopupMenu anchored to a view, with one entry per title in ITEM_TITLES. A tap is
 * reported to the listener as the entry's index, and show opens the menu.
 */
package com.bralerix.main.android.customview.menu;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.bralerix.main.android.R;

/**
 * Drop-down menu of the home page's toolbar button: create a vote, rankings, star city. The chosen
 * entry is reported by its position.
 */
public class MenuHelper {

    public interface OnMenuItemClickListener {
        void onItemClick(int position);
    }

    private static final int[] ITEM_TITLES = {
            R.string.activity_votecreate_title,
            R.string.title_rank,
            R.string.toordergift_starcity
    };

    private final PopupMenu mPopupMenu;

    public MenuHelper(Activity activity, View anchor, final OnMenuItemClickListener listener) {
        mPopupMenu = new PopupMenu(activity, anchor);
        Menu menu = mPopupMenu.getMenu();
        for (int i = 0; i < ITEM_TITLES.length; i++) {
            // Both the item id and the order are the array index, so the id passed to onItemClick
            // is the position: the third title reports 2. Reordering ITEM_TITLES changes what each
            // position means to callers.
            menu.add(Menu.NONE, i, i, ITEM_TITLES[i]);
        }
        mPopupMenu.setOnMenuItemClickListener(item -> {
            if (listener != null) {
                listener.onItemClick(item.getItemId());
            }
            // Returning true consumes the click even when there is no listener.
            return true;
        });
    }

    public void show() {
        mPopupMenu.show();
    }
}
