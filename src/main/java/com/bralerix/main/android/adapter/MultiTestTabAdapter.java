/*
 * Pages through a multi-question test, one inflated view per MultiTestBean. Each page shows its
 * title, its index and the total count, and lists the choices in a MultiTestChoiceAdapter. Two
 * lists share the tests' indices: selections holds the tid and choiceId picked for each page, and
 * choiceAdapters holds the adapter of each built page. Picking a choice records it, moves the
 * pager on and shows the next button. On the last page, the result button sends all selections as
 * JSON to ResultCallback once no choiceId is 0, and shows a toast otherwise. setTests must run
 * before any page is built or selected.
 */
package com.bralerix.main.android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bralerix.main.android.R;
import com.bralerix.main.android.databean.MultiTestBean;
import com.bralerix.main.android.databean.MultiTestSelectedBean;
import com.bralerix.main.android.util.ToastPresenter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class MultiTestTabAdapter extends PagerAdapter {
    private List<MultiTestBean> tests;
    private ViewPager viewPager;
    //当前选中的id, 后续可以直接查看结果
    private final List<MultiTestSelectedBean> selections;
    /**
     * Same index as tests. An entry is null until its page is first built, and then holds the
     * adapter of that page's latest build.
     */
    private final List<MultiTestChoiceAdapter> choiceAdapters;
    private final ResultCallback resultCallback;
    private final Gson gson;
    private ToastPresenter toaster;
    private Context context;

    public MultiTestTabAdapter(Context context,
                               @NonNull ViewPager viewPager,
                               @NonNull ResultCallback resultCallback,
                               ToastPresenter toaster) {
        this.context = context;
        this.viewPager = viewPager;
        this.toaster = toaster;
        tests = new ArrayList<>();
        selections = new ArrayList<>();
        choiceAdapters = new ArrayList<>();
        this.resultCallback = resultCallback;
        gson = new Gson();
        // 翻页时重置该页adapter的选择状态
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Indexes choiceAdapters by page, so that list must already be filled by setTests.
                // Pages not built yet are skipped by the null check.
                if (choiceAdapters.get(position) != null) {
                    choiceAdapters.get(position).selecting = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Appends one empty selection and one null adapter slot per test, so both lists index the same
     * way as tests.
     */
    public void setTests(@NonNull List<MultiTestBean> tests) {
        this.tests = tests;
        for (int i = 0; i < tests.size(); i++) {
            selections.add(new MultiTestSelectedBean());
            choiceAdapters.add(null);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tests.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        Logger.d("instantiateItem:" + position);
        final MultiTestBean test = tests.get(position);
        final MultiTestSelectedBean selection = selections.get(position);
        final View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_multitest, null);
        TextView indexText = (TextView) page.findViewById(R.id.tv_index);
        TextView countText = (TextView) page.findViewById(R.id.tv_count);
        TextView questionText = (TextView) page.findViewById(R.id.tv_question);
        final ViewGroup nextLayout = (ViewGroup) page.findViewById(R.id.vg_next);
        final Button resultButton = (Button) page.findViewById(R.id.btn_result);
        RecyclerView recyclerView = (RecyclerView) page.findViewById(R.id.recyclerview);
        // 避免点击选项时滚动影响ViewPager
        recyclerView.setNestedScrollingEnabled(false);
        // For example, with 5 tests only position 4 is last.
        final boolean isLast = position == getCount() - 1;
        // A one-element array, so the lambdas below can flip the flag after this method returns. A
        // stored choiceId of 0 counts as no answer.
        final boolean[] hasChoice = {selections.get(position).getChoiceId() != 0};
        // A rebuilt page that was already answered shows the next button straight away, but never
        // on the last page.
        if (!isLast && hasChoice[0]) {
            nextLayout.setVisibility(View.VISIBLE);
        } else {
            nextLayout.setVisibility(View.GONE);
        }
        if (isLast) {
            resultButton.setVisibility(View.VISIBLE);
            resultButton.setSelected(hasChoice[0]);
            resultButton.setOnClickListener(view -> {
                // Every page's answer gates the result, so skipped pages block it.
                if (hasChoice[0] && allAnswered()) {
                    // 有记录进行查看结果
                    resultCallback.onResult(toJsonSelections());
                }
                else {
                    // Reached when this page or any other page still has choiceId 0.
                    toaster.showMessage("完成所有测试\n才能查看结果喔！");
                }
            });
        } else {
            resultButton.setVisibility(View.GONE);
        }

        questionText.setText(test.getTitle());
        indexText.setText(String.valueOf(position + 1));
        countText.setText(String.valueOf(getCount()));
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext(), LinearLayoutManager.VERTICAL, false));
        MultiTestChoiceAdapter choiceAdapter = new MultiTestChoiceAdapter(context, recyclerView);
        choiceAdapters.set(position, choiceAdapter);
        // goToNextPage runs first; on the last page it does nothing because currentItem is already
        // count - 1.
        choiceAdapter.setOnItemSelectedListener((position1, item) -> {
            // 显示下一题
            goToNextPage();
            //记录选择的选项id
            resultButton.setSelected(true);
            // Updates the shared flag so the result button's listener for this page sees the
            // answer.
            hasChoice[0] = true;
            MultiTestSelectedBean selection1 = new MultiTestSelectedBean();
            selection1.setTid(test.getTid());
            selection1.setChoiceId(item.getId());
            // Replaces the whole entry, so a later choice on the same page overwrites the earlier
            // one.
            selections.set(position, selection1);
            // 改变item选择状态
            choiceAdapter.selecting = !isLast;
            if (!isLast) {
                // 点击选项后显示‘下一题’button
                nextLayout.setVisibility(View.VISIBLE);
            } else {
                // 最后一题滚动到最后一条
                page.post(() -> page.scrollTo(0, page.getHeight()));
            }
        });
        // Only an entry stored by the listener above has a tid, so a page rebuilt after being
        // destroyed gets its earlier choice highlighted again.
        if (selections.get(position).getTid() != null) {
            // 当前有选中项
            choiceAdapter.setSelectedId(selection.getChoiceId());
        }

        // The next button only advances the pager; it does not check whether this page is
        // answered.
        nextLayout.setOnClickListener(v -> goToNextPage());

        // Choices are loaded after the listener and the selected id are set, and the adapter is
        // attached to the list last.
        choiceAdapter.setAll(test.getChoicess());
        recyclerView.setAdapter(choiceAdapter);
        container.addView(page);
        return page;
    }

    private void goToNextPage() {
        // 往下滑一格
        int currentItem = viewPager.getCurrentItem();
        if (currentItem < getCount() - 1) {
            viewPager.setCurrentItem(++currentItem, true);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only removes the view. Both the selection and the choiceAdapters entry are kept for when
        // the page is rebuilt.
        container.removeView((View) object);
    }

    private String toJsonSelections() {
        // Serialises the whole selections list, one entry per page, as a JSON array.
        return gson.toJson(selections);
    }

    private boolean allAnswered() {
        // Any choiceId of 0 fails the check; an empty list passes.
        for (MultiTestSelectedBean s : selections) {
            if (s.getChoiceId() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Receives the JSON of all selections when the result is requested with every page answered.
     */
    public interface ResultCallback {
        void onResult(String multitestRequestJson);
    }
}
