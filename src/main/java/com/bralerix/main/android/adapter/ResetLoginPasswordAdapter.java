package com.bralerix.main.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bralerix.main.android.R;

/**
 * Choices of the reset-login-password screen: the entries given as data, followed by one more row
 * for setting a password on a third-party login account, which reports to OnThridClickListener.
 */
public class ResetLoginPasswordAdapter extends ButtonListAdapter2 {

    public interface OnThridClickListener {
        void onThirdClick();
    }

    private OnThridClickListener mThirdClickListener;

    public void setOnThridClickListener(OnThridClickListener listener) {
        mThirdClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    private boolean isThirdRow(int position) {
        return position == getItemCount() - 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isThirdRow(position)) {
            super.onBindViewHolder(holder, position);
            return;
        }
        ((ButtonViewHolder) holder).nameText.setText(R.string.activity_thirdlogin_set);
        holder.itemView.setOnClickListener(v -> {
            if (mThirdClickListener != null) {
                mThirdClickListener.onThirdClick();
            }
        });
    }
}
