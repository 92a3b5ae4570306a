/*
 * Shows the options of a multiple-choice question, lettered from A, each with optional image and
 * text. Tapping an option starts a selection window. The window sets selecting, disables that row,
 * unselects the other bound holders through choiceHolders, and records the option id. When
 * RxUtil.timer(400) emits, the row is marked selected and the listener is notified. setAll must
 * run before binding, because it sizes the choiceHolders array that bindItem writes into.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.customview.CMaterialRippleLayout;
import com.bralerix.main.android.customview.timeselector.TextUtil;
import com.bralerix.main.android.databean.MultiTestChoiceBean;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.RxUtil;
import com.bralerix.main.android.util.app.ColorUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class MultiTestChoiceAdapter extends HeaderFooterAdapter<MultiTestChoiceBean> {
    private OnItemSelectedListener itemSelectedListener;
    /**
     * Holders indexed by data position. Each bind stores its holder at its slot, so a recycled
     * holder overwrites the slot of its new position.
     */
    private ChoiceViewHolder[] choiceHolders;

    /**
     * Option id that binds as selected. Before setSelectedId is called it is 0, so an option with
     * id 0 would bind as selected.
     */
    private int selectedId;
    /**
     * True during the timer window. While it is true, taps are ignored and the ripple is disabled.
     */
    public boolean selecting = false;

    public interface OnItemSelectedListener {
        void onItemSelected(int position, MultiTestChoiceBean choice);
    }

    public MultiTestChoiceAdapter(Context context, RecyclerView recyclerView) {
        super(context);

        // A transparent dp_9 divider works as spacing, including after the last option.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .color(ColorUtil.getColor(context, R.color.transparent))
                .sizeResId(R.dimen.dp_9)
                .showLastDivider()
                .build());
    }

    /**
     * Slots not yet bound are null and skipped. Every other holder, except the one at
     * selectedPosition, is unselected and re-enabled.
     */
    void deselectOthers(int selectedPosition) {
        for (int i = 0; i < choiceHolders.length; i++) {
            ChoiceViewHolder holder = choiceHolders[i];
            if (holder != null) {
                if (selectedPosition != i)
                    holder.setSelectedState(false);
            }
        }
    }

    @Override
    public void setAll(List<MultiTestChoiceBean> items) {
        // The array gets one slot per option, so a position at or past items.size() would overflow
        // it.
        choiceHolders = new ChoiceViewHolder[items.size()];

        super.setAll(items);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    @Override
    public CommonAdapter.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_multitest_choice, null);
        return new ChoiceViewHolder(v);
    }

    class ChoiceViewHolder extends CommonAdapter.BaseViewHolder<MultiTestChoiceBean> {
        /**
         * These field initializers run after super(v) returns, so findView already has the item
         * view to search.
         */
        protected RelativeLayout rootView2 = (RelativeLayout) findView(R.id.vg_root);
        protected ImageView imageView = (ImageView) findView(R.id.iv);
        protected LinearLayout textContainer = (LinearLayout) findView(R.id.vg_txt);
        protected TextView choiceCodeText = (TextView) findView(R.id.tv_choice_code);
        protected TextView contentText = (TextView) findView(R.id.tv);
        protected CMaterialRippleLayout rippleLayout = (CMaterialRippleLayout) findView(R.id.ripple);

        public ChoiceViewHolder(View v) {
            super(v);

            // The ripple is checked against selecting, so it stays quiet during a selection
            // window.
            rippleLayout.setEnableProvider(() -> !selecting);
        }

        @Override
        public void bindItem(int position, MultiTestChoiceBean choice, int layoutResId) {
            choiceHolders[position] = this;

            if (TextUtil.isEmpty(choice.getPicurl()))
                imageView.setVisibility(View.GONE);
            else {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(choice.getPicurl(), imageView);
            }

            // The letter is 'A' plus the position: 0 gives A and 2 gives C.
            char letter = getChoiceLetter(position);
            choiceCodeText.setText(String.valueOf(letter));
            contentText.setText(choice.getChoicecontent());

            if (choice.getId() == selectedId) {
                rootView2.setSelected(true);
            } else {
                rootView2.setSelected(false);
            }

            textContainer.setOnClickListener(v -> {
                if (!selecting) {
                    selecting = true;
                    // The root stays disabled after the window. setSelectedState(true) does not
                    // re-enable it; only deselection does.
                    rootView2.setEnabled(false);
                    contentText.setSelected(true);
                    choiceCodeText.setSelected(true);
                    deselectOthers(position);
                    selectedId = choice.getId();

                    RxUtil.timer(400).subscribe(o -> {
                        selecting = false;
                        setSelectedState(true);
                        rippleLayout.setEnabled(true);
                        // itemSelectedListener is called without a null check, so it must be set
                        // before the first tap.
                        itemSelectedListener.onItemSelected(position, choice);
                    });
                }
            });

            imageView.setOnClickListener(v -> {
                if (!selecting) {
                    // Both calls run the text container's handler. The second one returns at once
                    // because the first has already set selecting.
                    textContainer.performClick();
                    textContainer.callOnClick();
                }
            });
        }

        /**
         * Unselecting also re-enables the root and cancels any ripple animation, undoing what a
         * tap did.
         */
        public void setSelectedState(boolean selected) {
            if (!selected) {
                rootView2.setEnabled(true);
                rippleLayout.cancelAnimations();
            }
            rootView2.setSelected(selected);
        }

        public char getChoiceLetter(int position) {
            int innerCode = 'A';
            return (char) (innerCode + position);
        }
    }

    /**
     * The new id takes effect only when rows are next bound; no refresh is sent.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
