/*
 * Screen callbacks FeedbackPresenter uses for messages, submit state, picture and success.
 */
package com.bralerix.main.android.core.feedback;

public interface FeedbackView {

    void showMessage(int resId);

    void setSubmitEnabled(boolean valid);

    void showImage(String path);

    void onSubmitSuccess();
}
