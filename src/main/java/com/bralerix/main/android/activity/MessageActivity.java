package com.bralerix.main.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.base.BaseViewActivity;
import com.bralerix.main.android.customview.SquareHeightImageView;
import com.bralerix.main.android.customview.dialog.DistrictSelectDialog;
import com.bralerix.main.android.customview.dialog.MessageDialog;
import com.bralerix.main.android.customview.dialog.TextDialog;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.fragment.MessageListFragment;
import com.bralerix.main.android.push.UnreadMessageManager;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.RxEventHelper;
import com.bralerix.main.android.util.time.TimeFormatUtils;
import com.bralerix.main.android.util.view.ScreenUtils;

/**
 * 消息箱
 *
 */

public class MessageActivity extends BaseViewActivity {

    /**
     * All three pages are kept alive at once because this same value is also the offscreen page
     * limit.
     */
    private static final int PAGE_COUNT = 3;
    private SquareHeightImageView backImage;
    private TextView messageCountText;
    private TextView clearText;
    private ViewPager viewPager;

    private int systemCount;
    private int interactCount;
    private int noticeCount;

    /**
     * Filled lazily by getItem, so an entry stays null until its page has been created. The index
     * is the page, not the message type.
     */
    private MessageListFragment[] pageFragments = new MessageListFragment[PAGE_COUNT];
    private DistrictSelectDialog districtDialog;

    /**
     * initListener reads both extras. IS_OPEN_NOTI is true only when the activity is opened
     * through this method.
     */
    public static void start(Activity context, MessagePushDataBean bean) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_OPEN_NOTI", true);
        bundle.putParcelable("MESSAGE_BEAN", bean);
        ActivityLauncher.startActivityWithExtras(context, MessageActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backImage = findViewById(R.id.img_title_back);
        messageCountText = findViewById(R.id.txt_message_num);
        clearText = findViewById(R.id.txt_title_right);
        viewPager = findViewById(R.id.viewpager_message);
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page-to-type mapping: page 0 is type 1, page 1 is type 0, page 2 is type 2. It
                // must stay the inverse of tabToPage, or pushes and badge counts land on the wrong
                // page.
                int type = 1;
                switch (position) {
                    case 0:
                        type = 1;
                        break;
                    case 1:
                        type = 0;
                        break;
                    case 2:
                        type = 2;
                        break;
                    default:
                        break;
                }
                MessageListFragment fragment = MessageListFragment.newInstance(type);
                // Keeps a handle so that push events, badge updates and the clear action can reach
                // the fragment for a page.
                pageFragments[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return PAGE_COUNT;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // With the limit at the page count, every page is created and kept, so each page can
        // receive pushes even while it is not shown.
        viewPager.setOffscreenPageLimit(PAGE_COUNT);
        districtDialog = new DistrictSelectDialog(context);
        districtDialog.initData(subscriptions);
    }

    @Override
    protected void initData() {
        backImage.setOnClickListener(v -> finish());

        clearText.setOnClickListener(v -> {
            TextDialog dialog = new TextDialog(v.getContext(), R.style.dialog_transparent);
            dialog.showTitle(true);
            dialog.setNewTitle(R.string.hint);
            dialog.setContent(R.string.message_del_all_hint);
            dialog.setSureText(R.string.ok);
            dialog.setCanceledText(R.string.cancel);
            dialog.setWidth((int) (ScreenUtils.screenWidth * 0.78));
            dialog.registerSureListener(v1 -> {
                dialog.dismiss();
                // Acts on whichever page is current when the user confirms, not on the page that
                // was current when the dialog opened.
                pageFragments[viewPager.getCurrentItem()].refreshData();
            });
            dialog.registerCancelListener(v2 -> dialog.dismiss());
            dialog.show();
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The clear button follows the count of the newly selected page.
                getRightView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Any count below 1, including negatives, hides the label. For example, 5 is shown as
        // "(5)".
        RxEventHelper.onCountEvent(subscriptions, count -> {
            if (count < 1) {
                messageCountText.setVisibility(View.GONE);
            } else {
                messageCountText.setText("(" + count + ")");
                messageCountText.setVisibility(View.VISIBLE);
            }
        });
        RxEventHelper.onPushEvent(subscriptions, messageListBean -> {
            // Message types 0 and 1 swap pages; every other type goes to page 2.
            int tab = tabToPage(messageListBean.getMessageType());
            // A push for a page whose fragment has not been created yet is dropped.
            if (pageFragments[tab] != null) {
                pageFragments[tab].onMessageReceived(messageListBean);
            }
        });
        // Type 1 is the system count, 0 is interact and 2 is notice; any other type is ignored. A
        // value equal to the stored count changes nothing and skips the refresh below.
        RxEventHelper.onPairEvent(subscriptions, (type, value) -> {
            if (type == 1) {
                if (value == systemCount) {
                    return;
                } else
                    systemCount = resolveTabIndex(value, systemCount);
            } else if (type == 0) {
                if (value == interactCount) {
                    return;
                } else
                    interactCount = resolveTabIndex(value, interactCount);
            } else if (type == 2) {
                if (value == noticeCount) {
                    return;
                } else
                    noticeCount = resolveTabIndex(value, noticeCount);
            } else {
                return;
            }
            // Counts are updated before these calls because both read the new value.
            refreshFragments(type);
            getRightView();
        });
    }

    /**
     * -1 decrements the stored count and -2 increments it; any other value replaces it. With i =
     * 4: on = -1 gives 3, on = -2 gives 5, on = 7 gives 7.
     */
    private int resolveTabIndex(int on, int i) {
        if (on == -1) {
            on = i - 1;
        } else if (on == -2) {
            on = i + 1;
        }
        return on;
    }


    @Override
    protected void initListener() {
        UnreadMessageManager.getInstance().loadUnread();
        boolean isMessageOpen = getIntent().getBooleanExtra("IS_OPEN_NOTI", false);
        if (isMessageOpen) {
            // Page 2 holds type 2, which is also where tabToPage sends every type other than 0 and
            // 1.
            viewPager.setCurrentItem(2);
            MessagePushDataBean bean = getIntent().getParcelableExtra("MESSAGE_BEAN");
            //系统消息则自动弹出对话框
            if (bean != null && bean.getEvent().equals("msg_system")) {
                MessageDialog.Builder builder = new MessageDialog.Builder(context)
                        .setContent(bean.getContent())
                        .setTitle(bean.notificationTitle)
                        .setFromUsername(bean.getNickname())
                        .setTime(TimeFormatUtils.formatChineseDateFromMillis(bean.getTime()));
                builder.create().show();
            }

        }
    }

    /**
     * Page order is 0 system, 1 interact, 2 notice. The clear button shows only while the current
     * page's count is at least 1.
     */
    private void getRightView() {
        int num = 0;
        switch (viewPager.getCurrentItem()) {
            case 0:
                num = systemCount;
                break;
            case 1:
                num = interactCount;
                break;
            case 2:
                num = noticeCount;
                break;
            default:
                break;
        }
        if (num < 1) {
            clearText.setVisibility(View.GONE);
        } else {
            clearText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Count selection is keyed by type here, unlike getRightView, which is keyed by page. Every
     * fragment gets the page index and its count so each can update the matching tab label.
     */
    private void refreshFragments(int type) {
        int num = 0;
        switch (type) {
            case 0:
                num = interactCount;
                break;
            case 1:
                num = systemCount;
                break;
            case 2:
                num = noticeCount;
                break;
            default:
                break;
        }
        for (MessageListFragment fragment:pageFragments) {
            fragment.updateTabNumber(tabToPage(type),num);
        }
    }

    public void selectTab(int i) {
        viewPager.setCurrentItem(i);
    }

    /**
     * Inverse of the getItem mapping: swaps 0 and 1 and maps everything else to page 2.
     */
    public int tabToPage(int i) {
        int page = 0;
        switch (i) {
            case 0:
                page = 1;
                break;
            case 1:
                page = 0;
                break;
            default:
                page = 2;
                break;
        }
        return page;
    }
}
