/*
 * Renders the push message list and passes every user gesture to MessagePresenter; apart from a
 * count, it keeps no message data of its own. initView wires the click listeners, builds the
 * RecyclerView adapter and then calls mPresenter.initData. After that, the presenter pushes data
 * and state back through showMessageData, changeShowEditState and changeAllImgState. Edit mode
 * swaps the header actions for a bottom bar with delete, mark-read and select-all. The @BindView
 * fields are filled in by MessageFragment_ViewBinding before initView reads them.
 */
package com.bralerix.main.android.module.message;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.qr_codescan.MipcaActivityCapture;
import com.bralerix.main.android.R;
import com.bralerix.main.android.adapter.MessageDataAdapter;
import com.bralerix.main.android.base.BaseFragment;
import com.bralerix.main.android.base.BaseListDataAdapter;
import com.bralerix.main.android.databean.MessagePushDataBean;
import com.bralerix.main.android.module.userlist.UserListActivity;
import com.bralerix.main.android.util.ActivityUtil;

import java.util.List;

public class MessageFragment extends BaseFragment<MessagePresenter> implements MessageContract.View
        ,BaseListDataAdapter.OnListItemClickListener<MessagePushDataBean>
        ,MessageDataAdapter.OnFunctionClickListener{
    @BindView(R.id.txt_message_num)
    TextView titleTextNum;

    @BindView(R.id.img_message_add)
    ImageView addIcon;

    @BindView(R.id.txt_message_cancel)
    TextView cancelText;

    @BindView(R.id.txt_message_hasread)
    TextView hasReadBtn;

    @BindView(R.id.txt_message_edit)
    TextView editBtn;

    @BindView(R.id.img_sign_more)
    ImageView signMore;
    @BindView(R.id.appbar_message)
    AppBarLayout appBarLayout;
    @BindView(R.id.container_message_edit)
    FrameLayout editLayout;
    @BindView(R.id.list_message)
    RecyclerView messageList;
    @BindView(R.id.container_message_edit_bottom)
    RelativeLayout bottomEditLayout;
    @BindView(R.id.txt_message_edit_bottom_del)
    TextView bottomDelBtn;
    @BindView(R.id.txt_message_edit_bottom_read)
    TextView bottomReadBtn;
    @BindView(R.id.img_message_edit_bottom_check_all)
    ImageView bottomCheckAll;
    @BindView(R.id.container_message_empty)
    RelativeLayout emptyContainer;
    @BindView(R.id.container_message_content)
    CoordinatorLayout contentContainer;
    @BindView(R.id.container_meaasge_more)
    LinearLayout moreContainer;

    @BindView(R.id.txt_meaasge_more_findchat)
    TextView findChatView;
    @BindView(R.id.txt_meaasge_more_addcontract)
    TextView addContractView;
    @BindView(R.id.txt_meaasge_more_swipeswipe)
    TextView swipeView;
    /**
     * Created in initView; it delivers both row taps and the per-row checkbox, read and delete
     * callbacks.
     */
    MessageDataAdapter mMessageDataAdapter;

    /**
     * Size of the last non-empty list shown, or 0 after an empty or null list.
     */
    private int mMessageNum;

    /**
     * Toggled by the add icon; one value drives the visibility of both the more panel and
     * signMore.
     */
    private boolean mIsShowingMore;

    public static MessageFragment getInstance(){
        return new MessageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_main;
    }

    @Override
    protected void initView() {
        appBarLayout.setExpanded(false);
        addIcon.setOnClickListener(mOnClickListener);
        // The add icon starts hidden and only becomes visible when changeShowEditState(false)
        // runs.
        addIcon.setVisibility(View.GONE);

        hasReadBtn.setOnClickListener(mOnClickListener);
        editBtn.setOnClickListener(mOnClickListener);
        cancelText.setOnClickListener(mOnClickListener);

        bottomDelBtn.setOnClickListener(mOnClickListener);
        bottomReadBtn.setOnClickListener(mOnClickListener);
        bottomCheckAll.setOnClickListener(mOnClickListener);

        findChatView.setOnClickListener(mOnClickListener);
        addContractView.setOnClickListener(mOnClickListener);
        swipeView.setOnClickListener(mOnClickListener);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // The adapter starts with no data; showMessageData fills it through setData2.
        mMessageDataAdapter = new MessageDataAdapter(getActivity(), null);
        mMessageDataAdapter.setOnListItemClickListener(this);
        mMessageDataAdapter.setOnFunctionClickListener(this);
        messageList.setLayoutManager(manager);
        messageList.setAdapter(mMessageDataAdapter);
        // Item taps are forwarded from here together with the host activity, which the model needs
        // to open a detail screen; the fragment's own onItemClick does nothing.
        mMessageDataAdapter.setOnListItemClickListener(new BaseListDataAdapter.OnListItemClickListener<MessagePushDataBean>() {
            @Override
            public void onItemClick(MessagePushDataBean data, int position) {
                mPresenter.onItemClick(getActivity(), position);
            }
        });

        // Called last because the model may call showMessageData straight away, and that needs the
        // adapter and its layout manager already attached.
        mPresenter.initData();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img_message_add:
                    // The first tap sets the flag to true and shows the panel; a second tap sets
                    // it to false and hides it again.
                    mIsShowingMore = !mIsShowingMore;
                    int visible = (mIsShowingMore ? View.VISIBLE : View.GONE);
                    moreContainer.setVisibility(visible);
                    signMore.setVisibility(visible);
                    break;

                case R.id.txt_message_cancel:
                    mPresenter.onClickCancel();
                    break;
                case R.id.txt_message_edit_bottom_del:
                    mPresenter.onClickDelete();
                    break;
                // The header button and the bottom-bar button run the same mark-read action on the
                // chosen messages.
                case R.id.txt_message_hasread:
                case R.id.txt_message_edit_bottom_read:
                    mPresenter.onClickHasRead();
                    break;
                case R.id.img_message_edit_bottom_check_all:
                    mPresenter.onClickAll();
                    break;
                case R.id.txt_message_edit:
                    mPresenter.onClickEdit();
                    break;
                // Find-chat and add-contact both open UserListActivity.
                case R.id.txt_meaasge_more_findchat:
                    ActivityUtil.jumpActivity(getActivity(), UserListActivity.class);
                    break;
                case R.id.txt_meaasge_more_addcontract:
                    ActivityUtil.jumpActivity(getActivity(), UserListActivity.class);
                    break;
                case R.id.txt_meaasge_more_swipeswipe:
                    ActivityUtil.jumpActivity(getActivity(), MipcaActivityCapture.class);
                    break;
            }
        }
    };



    /**
     * Writes the count in parentheses, so 3 becomes " (3)"; for zero or a negative number the text
     * is left as it was.
     */
    private void setTitleText(int number){
        if(number > 0){
            titleTextNum.setText(" ("+number+")");
        }
    }
    @Override
    public void showMessageData(List<MessagePushDataBean> dataBeanList) {
        // For a null or empty list, the empty placeholder is shown and both the content and the
        // edit header are hidden.
        if(dataBeanList == null || dataBeanList.isEmpty()){
            emptyContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
            mMessageNum = 0;
            return ;
        }

        mMessageNum = dataBeanList.size();
        emptyContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);

        // The model passes the same list object after each change, so this redraw also picks up
        // selection and read flags that were edited in place.
        mMessageDataAdapter.setData2(dataBeanList);
        setTitleText(mMessageNum);

    }

    @Override
    public void changeShowEditState(boolean editState) {
        // The adapter is switched first so that rows redraw with or without their checkboxes.
        mMessageDataAdapter.setEditMode(editState);
        // Edit mode shows cancel and the bottom bar and hides the add icon and the edit header;
        // leaving edit mode reverses all four.
        if(editState){
            cancelText.setVisibility(View.VISIBLE);

            bottomEditLayout.setVisibility(View.VISIBLE);
            addIcon.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
        }else{
            cancelText.setVisibility(View.GONE);

            bottomEditLayout.setVisibility(View.GONE);
            addIcon.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeAllImgState(boolean checkState) {
        if(checkState){
            bottomCheckAll.setImageResource(R.drawable.checkbox_choosed);
        }else{
            bottomCheckAll.setImageResource(R.drawable.checkbox_unchoose);
        }
    }

    /**
     * Left empty; taps are handled by the anonymous listener registered in initView.
     */
    @Override
    public void onItemClick(MessagePushDataBean data, int position) {

    }

    /**
     * Row callbacks from the adapter are passed to the presenter with the position unchanged.
     */
    @Override
    public void onCheckBoxClick(int position) {
        mPresenter.onCheckBoxClick(position);
    }

    @Override
    public void onReadClick(int position) {
        mPresenter.onReadClick(position);
    }

    @Override
    public void onDeleteClick(int position) {
        mPresenter.onDeleteClick(position);
    }

    /**
     * Only defers to the base class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
