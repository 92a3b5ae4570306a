// Stand-in for recyclerview-flexibledivider (com.yqritc), which no registry serves: the shared part
// of the horizontal and vertical divider decorations.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after every item (after the last one too with showLastDivider), in the colour or
 * drawable given, with the size given. Providers are asked per adapter position.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SIZE = 2;

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        Drawable drawableProvider(int position, RecyclerView parent);
    }

    private final Paint mPaint;
    private final DrawableProvider mDrawableProvider;
    private final SizeProvider mSizeProvider;
    private final boolean mShowLastDivider;
    private final Rect mBounds = new Rect();

    protected FlexibleDividerDecoration(Builder<?> builder) {
        if (builder.mDrawableProvider != null) {
            mPaint = null;
            mDrawableProvider = builder.mDrawableProvider;
        } else if (builder.mHasColor) {
            mPaint = new Paint();
            mPaint.setColor(builder.mColor);
            mDrawableProvider = null;
        } else {
            // No colour or drawable given: the theme's list divider.
            TypedArray a = builder.mContext.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            final Drawable divider = a.getDrawable(0);
            a.recycle();
            mPaint = null;
            mDrawableProvider = new DrawableProvider() {
                @Override
                public Drawable drawableProvider(int position, RecyclerView parent) {
                    return divider;
                }
            };
        }
        if (builder.mSizeProvider != null) {
            mSizeProvider = builder.mSizeProvider;
        } else if (builder.mSize >= 0) {
            final int size = builder.mSize;
            mSizeProvider = new SizeProvider() {
                @Override
                public int dividerSize(int position, RecyclerView parent) {
                    return size;
                }
            };
        } else {
            mSizeProvider = null;
        }
        mShowLastDivider = builder.mShowLastDivider;
    }

    /** Bounds of the divider drawn after child, of the given size. */
    protected abstract void getDividerBounds(RecyclerView parent, View child, int position, int size, Rect out);

    /** Space after the item for a divider of the given size. */
    protected abstract void setItemOffsets(Rect outRect, int size);

    /** Size of the divider itself when there is no size or provider: drawable's own extent. */
    protected abstract int intrinsicSize(Drawable drawable);

    protected int getDividerSize(int position, RecyclerView parent) {
        if (mSizeProvider != null) {
            return mSizeProvider.dividerSize(position, parent);
        }
        if (mDrawableProvider != null) {
            Drawable drawable = mDrawableProvider.drawableProvider(position, parent);
            if (drawable != null && intrinsicSize(drawable) > 0) {
                return intrinsicSize(drawable);
            }
        }
        return DEFAULT_SIZE;
    }

    /**
     * Each position counts on its own here, so in a GridLayoutManager every cell but the very last
     * gets a divider; the library instead groups cells by row and leaves out the whole last row.
     */
    private boolean hasDivider(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        return mShowLastDivider || position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (!hasDivider(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        setItemOffsets(outRect, getDividerSize(position, parent));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, parent)) {
                continue;
            }
            int size = getDividerSize(position, parent);
            if (size <= 0) {
                continue;
            }
            getDividerBounds(parent, child, position, size, mBounds);
            if (mDrawableProvider != null) {
                Drawable drawable = mDrawableProvider.drawableProvider(position, parent);
                if (drawable != null) {
                    drawable.setBounds(mBounds);
                    drawable.draw(c);
                }
            } else if (mPaint != null) {
                // A colour fills the bounds as a rectangle here, whereas the library draws a line
                // with the paint's stroke width set to the divider size.
                c.drawRect(mBounds, mPaint);
            }
        }
    }

    /** Options shared by both decorations; T is the concrete builder, so calls chain. */
    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder> {
        protected final Context mContext;
        private int mColor;
        private boolean mHasColor;
        private int mSize = -1;
        private SizeProvider mSizeProvider;
        private DrawableProvider mDrawableProvider;
        /**
         * The library's builder also takes paint, colour and visibility providers and
         * positionInsideItem; this stub has none of them, so a divider can't be hidden or restyled
         * per position.
         */
        private boolean mShowLastDivider;

        public Builder(Context context) {
            mContext = context;
        }

        public T color(int color) {
            mColor = color;
            mHasColor = true;
            return (T) this;
        }

        public T colorResId(int colorId) {
            return color(ContextCompat.getColor(mContext, colorId));
        }

        public T size(int size) {
            mSize = size;
            return (T) this;
        }

        public T sizeResId(int sizeId) {
            return size(mContext.getResources().getDimensionPixelSize(sizeId));
        }

        public T sizeProvider(SizeProvider provider) {
            mSizeProvider = provider;
            return (T) this;
        }

        public T drawableProvider(DrawableProvider provider) {
            mDrawableProvider = provider;
            return (T) this;
        }

        public T showLastDivider() {
            mShowLastDivider = true;
            return (T) this;
        }
    }
}
