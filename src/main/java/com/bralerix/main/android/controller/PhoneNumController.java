package com.bralerix.main.android.controller;

/**
 * Watches a phone number being typed and reports when it grows past the digit count of the chosen
 * area.
 */
public class PhoneNumController {

    public interface OnInputListener {
        void onInputOverLimit();
    }

    private final OnInputListener mListener;
    private int mCurrentMaxNum = Integer.MAX_VALUE;

    public PhoneNumController(OnInputListener listener) {
        mListener = listener;
    }

    public void setCurrentMaxNum(int maxNum) {
        mCurrentMaxNum = maxNum;
    }

    public void onTextChanged(String text) {
        if (text != null && text.length() > mCurrentMaxNum && mListener != null) {
            mListener.onInputOverLimit();
        }
    }
}
