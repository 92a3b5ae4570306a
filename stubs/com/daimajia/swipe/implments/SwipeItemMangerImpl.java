// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe), which no registry serves.
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps which rows of a list are open, by position, so that recycled rows show the right state.
 * Subclasses tie it to a kind of adapter.
 */
public abstract class SwipeItemMangerImpl implements SwipeItemMangerInterface {

    public static final int INVALID_POSITION = -1;

    private Attributes.Mode mode = Attributes.Mode.Single;
    protected int mOpenPosition = INVALID_POSITION;
    protected final Set<Integer> mOpenPositions = new LinkedHashSet<>();
    protected final Set<SwipeLayout> mShownLayouts = new HashSet<>();

    /** Links the row view at position to the open state kept here. */
    public abstract void bindView(View view, int position);

    /** Rebinds the rows after the open state changed. */
    protected abstract void refreshViews();

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        mOpenPositions.clear();
        mShownLayouts.clear();
        mOpenPosition = INVALID_POSITION;
    }

    @Override
    public void openItem(int position) {
        if (mode == Attributes.Mode.Multiple) {
            mOpenPositions.add(position);
        } else {
            mOpenPosition = position;
        }
        refreshViews();
    }

    @Override
    public void closeItem(int position) {
        if (mode == Attributes.Mode.Multiple) {
            mOpenPositions.remove(position);
        } else if (mOpenPosition == position) {
            mOpenPosition = INVALID_POSITION;
        }
        refreshViews();
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : new ArrayList<>(mShownLayouts)) {
            if (s != layout) {
                s.close();
            }
        }
    }

    @Override
    public void closeAllItems() {
        if (mode == Attributes.Mode.Multiple) {
            mOpenPositions.clear();
        } else {
            mOpenPosition = INVALID_POSITION;
        }
        for (SwipeLayout s : new ArrayList<>(mShownLayouts)) {
            s.close();
        }
    }

    @Override
    public List<Integer> getOpenItems() {
        if (mode == Attributes.Mode.Multiple) {
            return new ArrayList<>(mOpenPositions);
        }
        // In Single mode with nothing open, this gives an empty list, while the library gives a
        // one-item list holding INVALID_POSITION.
        return mOpenPosition == INVALID_POSITION
                ? new ArrayList<Integer>() : new ArrayList<>(Collections.singletonList(mOpenPosition));
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> open = new ArrayList<>();
        for (SwipeLayout s : mShownLayouts) {
            if (s.getOpenStatus() != SwipeLayout.Status.Close) {
                open.add(s);
            }
        }
        return open;
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mShownLayouts.remove(layout);
    }

    @Override
    public boolean isOpen(int position) {
        if (mode == Attributes.Mode.Multiple) {
            return mOpenPositions.contains(position);
        }
        return mOpenPosition == position;
    }

    /** Applies the kept state to a row's layout and follows its later opening and closing. */
    protected void bindLayout(SwipeLayout layout, int position, int key) {
        Memory memory = (Memory) layout.getTag(key);
        if (memory == null) {
            memory = new Memory();
            layout.addSwipeListener(memory);
            layout.setTag(key, memory);
            mShownLayouts.add(layout);
        }
        memory.position = position;
        if (isOpen(position)) {
            layout.open(false, false);
        } else {
            layout.close(false, false);
        }
    }

    private class Memory implements SwipeLayout.SwipeListener {
        int position = INVALID_POSITION;

        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Multiple) {
                mOpenPositions.add(position);
            } else {
                closeAllExcept(layout);
                mOpenPosition = position;
            }
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        /**
         * In Single mode this clears the open position only when it is this row's; the library
         * clears it whenever any row closes.
         */
        @Override
        public void onClose(SwipeLayout layout) {
            if (mode == Attributes.Mode.Multiple) {
                mOpenPositions.remove(position);
            } else if (mOpenPosition == position) {
                mOpenPosition = INVALID_POSITION;
            }
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }
    }
}
