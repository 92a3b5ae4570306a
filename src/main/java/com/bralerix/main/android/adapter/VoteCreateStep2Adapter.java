/*
 * Lists the choices of a vote being created, after a header row, each as either a text box or an
 * image slot with its own caption box. Binding attaches a fresh EditTextWatcher per row and per
 * edit box, tracked in mTextWatcherMap, so the watcher from a reused holder's previous row can be
 * detached first. Edits flow out through OnItemFunctionListener, and input over MAX_LIMIT is
 * reverted and reported through OnEditInputListener. The adapter also gives divider size and
 * colour to a FlexibleDividerDecoration and, once attached, adds its own decoration that puts
 * spacing under the last item.
 */
package com.bralerix.main.android.adapter;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseViewHolder;
import com.bralerix.main.android.base.HeaderBaseListDataAdapter;
import com.bralerix.main.android.constant.Constant;
import com.bralerix.main.android.databean.VoteCreateStep2Bean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.util.GlideUtil;
import com.bralerix.main.android.util.LogUtils;
import com.bralerix.main.android.util.StringUtils;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.HashMap;
import java.util.Map;

public class VoteCreateStep2Adapter extends HeaderBaseListDataAdapter<VoteCreateStep2Bean,VoteCreateStep2Adapter.VoteCreateChooseHolder>
        implements FlexibleDividerDecoration.SizeProvider,FlexibleDividerDecoration.DrawableProvider{
    /**
     * Maps each EditText to the watcher last attached to it, so rebinding a reused holder can
     * remove the old watcher before adding a new one. Without this, edits in one row would also
     * fire the watcher of the row the holder showed before.
     */
    private Map<EditText, TextWatcher> mTextWatcherMap = new HashMap<EditText,TextWatcher>();

    /**
     * Bottom-spacing decoration owned by this adapter; it is created and added to the RecyclerView
     * on the first attach only.
     */
    private VoteItemDecoration mVoteItemDecoration;

    private int dividerHeight;
    private Drawable dividerColorDrawable;
    /**
     * IMAGE and TXT tell EditTextWatcher which of the holder's two edit boxes to read and check
     * against the limit.
     */
    public static final int IMAGE = 0;
    public static final int TXT = 1;

    /**
     * One limit shared by every choice's edit boxes; it is checked by
     * StringUtils.checkEditOverLimit on each text change.
     */
    public static final int MAX_LIMIT = Constant.CHINESE_BYTE_LENGTH * 8;

    /**
     * Reads the divider height and colour once from application resources, so no view is needed to
     * build the adapter. Both values are then returned for every position.
     */
    public VoteCreateStep2Adapter() {
        Resources resources = PiaoApplication.getContext().getResources();
        dividerHeight = resources.getDimensionPixelOffset(R.dimen.common_edge);
        dividerColorDrawable = new ColorDrawable(resources.getColor(R.color.common_bg));

    }

    /**
     * Callbacks to the screen for image taps, close taps and each text change of a choice, each
     * with the position captured when the row was bound.
     */
    public interface OnItemFunctionListener{
        void onClickImage(int position);
        void onClickClose(int position);
        void onItemTextEdit(int position,String text);
    }
    public interface OnEditInputListener{
        void onEditOverLimit();
    }

    @Override
    protected BaseViewHolder getHeaderViewHolder(View headerView) {
        return new VoteCreateHeaderHolder(headerView);
    }

    @Override
    protected int getItemLayoutId(int viewtype) {
        return R.layout.item_votecreate_choice;
    }

    @Override
    protected VoteCreateChooseHolder getViewHolder(View view, int viewType) {
        return new VoteCreateChooseHolder(view);
    }

    @Override
    protected void onBindViewHolder(VoteCreateChooseHolder holder, VoteCreateStep2Bean data, int position) {
        // pos comes from getRealPosition(holder) and drives the label number and the click
        // callbacks, whereas text edits are reported with the position argument. The label adds 1
        // to pos, so the first choice is numbered 1.
        int pos = getRealPosition(holder);
        holder.choiceNum.setText("选项"+(pos+1));
        // Any type other than 1 is treated as a text choice: the image slot is hidden and the text
        // box is shown.
        if(data.type!=1){
            holder.imageContanier.setVisibility(View.GONE);
            holder.txtDivider.setVisibility(View.VISIBLE);
            holder.txtEditText.setVisibility(View.VISIBLE);
            if(mTextWatcherMap.containsKey(holder.txtEditText)){
                TextWatcher textWatcher = mTextWatcherMap.get(holder.txtEditText);
                if(textWatcher != null){
                    holder.txtEditText.removeTextChangedListener(textWatcher);
                    mTextWatcherMap.remove(textWatcher);
                }
            }
            // The box is cleared after the old watcher is detached and before the new one is
            // added, so the clearing fires no callback. The saved text set below then goes through
            // the new watcher, which reports it once to onItemTextEdit.
            holder.txtEditText.setText("");
            // The watcher starts with the bean's text as its last accepted content, so an
            // over-limit edit rolls back to that text.
            TextWatcher textWatcher = new EditTextWatcher(holder,position,TXT,data.txtEditText);
            holder.txtEditText.addTextChangedListener(textWatcher);
            mTextWatcherMap.put(holder.txtEditText, textWatcher);
            if (!TextUtils.isEmpty(data.txtEditText)) {
                holder.txtEditText.setText(data.txtEditText);
            }

        }else{
            holder.imageContanier.setVisibility(View.VISIBLE);
            holder.txtDivider.setVisibility(View.GONE);
            holder.txtEditText.setVisibility(View.GONE);

            // Same detach, clear and reattach order as the text branch, applied to the image
            // caption box.
            if(mTextWatcherMap.containsKey(holder.imageEditText)){
                TextWatcher textWatcher = mTextWatcherMap.get(holder.imageEditText);
                if(textWatcher != null){
                    holder.imageEditText.removeTextChangedListener(textWatcher);
                    mTextWatcherMap.remove(textWatcher);
                }
            }

            holder.imageEditText.setText("");
            TextWatcher textWatcher = new EditTextWatcher(holder,position,IMAGE, data.imageEditText);
            holder.imageEditText.addTextChangedListener(textWatcher);
            mTextWatcherMap.put(holder.imageEditText, textWatcher);

            // One listener serves both the image and the close icon; it tells them apart by view
            // id.
            ItemOnClickListener itemOnClickListener = new ItemOnClickListener(pos);
            holder.chooseImage.setOnClickListener(itemOnClickListener);
            holder.closeImage.setOnClickListener(itemOnClickListener);

            // The close icon appears only once an image URL is set.
            if(TextUtils.isEmpty(data.imageUrl)){
                holder.closeImage.setVisibility(View.GONE);
            }else{
                holder.closeImage.setVisibility(View.VISIBLE);
            }

            LogUtils.e("文字",data.imageEditText+"");
            if (!TextUtils.isEmpty(data.imageEditText)) {
                holder.imageEditText.setText(data.imageEditText);
            }

            // A loaded image is stretched with FIT_XY to fill the slot, while the placeholder
            // keeps its own size with CENTER_INSIDE.
            if(!TextUtils.isEmpty(data.imageUrl)){
                GlideUtil.getInstance().loadImage(data.imageUrl,holder.chooseImage);
                holder.chooseImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }else{
                holder.chooseImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.chooseImage.setImageResource(R.drawable.img_enable);
            }


        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

        super.onViewRecycled(holder);
        holder.getLayoutPosition();
    }


    @Override
    protected void onItemClicked(int position) {


    }

    /**
     * Every divider gets the same height and colour, whatever the position.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return dividerHeight;
    }

    @Override
    public Drawable drawableProvider(int position, RecyclerView parent) {
        return dividerColorDrawable;
    }

    /**
     * May be left unset: EditTextWatcher and ItemOnClickListener check this listener for null
     * before calling it.
     */
    public void setOnItemFunctionListener(OnItemFunctionListener onItemFunctionListener){
        mOnItemFunctionListener = onItemFunctionListener;
    }

    public void setOnEditInputListener(OnEditInputListener onEditInputListener){
        mOnEditInputListener = onEditInputListener;
    }


    private OnItemFunctionListener mOnItemFunctionListener;
    private OnEditInputListener mOnEditInputListener;

    /**
     * Watches one edit box of one bound row. Each change is reported first, then checked against
     * MAX_LIMIT. If it is over, the box is set back to mContent, the cursor moves to its end and
     * onEditOverLimit fires; otherwise the new text becomes mContent. The revert calls setText
     * inside onTextChanged, so this watcher runs again and reports the restored text as well.
     */
    public class EditTextWatcher implements TextWatcher {
        public VoteCreateChooseHolder mViewHolder;
        private int mType;
        private String mContent;
        private int mPosition;
        public EditTextWatcher(VoteCreateChooseHolder viewHolder,int position, int type,String content){
             mViewHolder = viewHolder;
             mPosition = position;
            mType = type;
            mContent = content;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if(mOnItemFunctionListener != null){
                mOnItemFunctionListener.onItemTextEdit(mPosition,charSequence.toString());
            }
            EditText inputEditext;
            // mType picks which of the holder's two boxes is measured, because the limit check
            // reads the EditText rather than the changed characters.
            if(mType == IMAGE){
                inputEditext = mViewHolder.imageEditText;
            }else{
                inputEditext = mViewHolder.txtEditText;
            }
            if(StringUtils.checkEditOverLimit(inputEditext,MAX_LIMIT)){
                LogUtils.e("onEditOverLimit","checkEditOverLimit");
                inputEditext.setText(mContent);
                inputEditext.setSelection(mContent.length());
                mOnEditInputListener.onEditOverLimit();
            }else{
                mContent = inputEditext.getText().toString();
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Gives only the adapter's last position an extra bottom space of dividerHeight, leaving other
     * items with the offsets the base decoration sets.
     */
    public class VoteItemDecoration extends RecyclerView.ItemDecoration {
        public VoteItemDecoration(){

        }
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent){
            super.getItemOffsets(outRect,itemPosition,parent);
            if(itemPosition == getItemCount()-1){
                outRect.bottom = dividerHeight;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The null check keeps the decoration from being added again if the adapter is attached to
        // a RecyclerView a second time.
        if(mVoteItemDecoration == null){
            mVoteItemDecoration = new VoteItemDecoration();
            recyclerView.addItemDecoration(mVoteItemDecoration);
        }
    }


    /**
     * Reports every text change for one position to onItemTextEdit, with no limit check and no
     * rollback.
     */
    private class ItemTextWatcher implements TextWatcher {
        private int mPosition;
        public ItemTextWatcher(int position){
             mPosition = position;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if(mOnItemFunctionListener != null){
                mOnItemFunctionListener.onItemTextEdit(mPosition,charSequence.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
    /**
     * Holds the row position from bind time; taps on any view id other than the two icons are
     * ignored.
     */
    private class ItemOnClickListener implements View.OnClickListener{
        private int mPosition;
        public ItemOnClickListener(int position){
             mPosition = position;
        }
        @Override
        public void onClick(View view) {
            if(mOnItemFunctionListener!=null){
                switch (view.getId()){
                    case R.id.img_votecreate_step2_choice_item_img:
                        mOnItemFunctionListener.onClickImage(mPosition);
                        break;
                    case R.id.img_votecreate_step2_choice_item_close:
                        mOnItemFunctionListener.onClickClose(mPosition);
                        break;
                }
            }
        }
    }

    /**
     * Row views for one choice. Every row holds both the text box and the image slot with its
     * caption box, and binding switches their visibility by the bean's type.
     */
    public class VoteCreateChooseHolder extends BaseViewHolder {
        @BindView(R.id.txt_votecreate_step2_choice_item)
        TextView choiceNum;

        @BindView(R.id.container_votecreate_step2_choice_item_img)
        RelativeLayout imageContanier;
        @BindView(R.id.img_votecreate_step2_choice_item_img)
        ImageView chooseImage;
        @BindView(R.id.img_votecreate_step2_choice_item_close)
        ImageView closeImage;
        @BindView(R.id.edit_step2_choice_item_img)
        EditText imageEditText;

        @BindView(R.id.divider_step2_choice_item_txt)
        View txtDivider;
        @BindView(R.id.edit_step2_choice_item_txt)
        EditText txtEditText;

        public VoteCreateChooseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the header row, which has no bound fields.
     */
    public class VoteCreateHeaderHolder extends BaseViewHolder {

        public VoteCreateHeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
