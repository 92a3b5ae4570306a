/*
 * Loads one egg for a ballot through EggDisplayModel and shows it as a chain of dialogs on the
 * given activity. showEgg builds a model whose callback, eggListener, receives the loaded
 * EggDataBean. If istouch is set, the content goes straight to dispatchEgg; otherwise an animation
 * dialog comes first, and its open button records the open and then dispatches. dispatchEgg sends
 * types 0–2 to a media dialog drawn over a blurred screenshot of the host view, and type 4 to a
 * web dialog that posts the session uid and token. Playback state is shared by toggleAudio, the
 * media dialog's dismiss listener and release, which cancels work and drops the activity.
 */
package com.bralerix.main.android.core.egg;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.bralerix.main.android.R;
import com.bralerix.main.android.activity.VideoPlayActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.core.callback.ViewProvider;
import com.bralerix.main.android.customview.dialog.EggAnimDialog;
import com.bralerix.main.android.customview.dialog.EggMediaDialog;
import com.bralerix.main.android.customview.dialog.EggWebDialog;
import com.bralerix.main.android.databean.EggContentBean;
import com.bralerix.main.android.databean.EggDataBean;
import com.bralerix.main.android.login.AudioHelper;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.network.ApiClient;
import com.bralerix.main.android.util.ActivityLauncher;
import com.bralerix.main.android.util.BitmapBlur;
import com.bralerix.main.android.util.BitmapCapture;
import com.bralerix.main.android.util.RxUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 彩蛋dialog
 */

public class EggDialogPresenter {
    /**
     * Built once at class load by appending the endpoint name to ApiClient.redBagUrl; showWebEgg
     * posts to it.
     */
    private static final String redBagUrl = ApiClient.redBagUrl + "getRedBag.do";

    /**
     * Set to null by release; every dialog path checks it for null and isFinishing first, so
     * callbacks that arrive after release show nothing.
     */
    private Activity activity;
    /**
     * Supplies the view captured as the blurred backdrop for media eggs; showMediaEgg does nothing
     * while it is null.
     */
    private ViewProvider eggHost;

    /**
     * recordOpen goes through whichever model is current, and that model's eggData holds the egg
     * it last loaded.
     */
    private EggDisplayModel eggModel;

    private EggAnimDialog animDialog;

    /**
     * Only the latest blur subscription is kept, so release cancels only the one started last.
     */
    private Subscription subscription;

    private AudioHelper audioPlayer;
    /**
     * True from the start of playback until completion, error, stop or dismiss; toggleAudio reads
     * it to choose between starting and stopping.
     */
    private boolean isPlaying;

    public EggDialogPresenter(Activity activity, ViewProvider host) {
        this.activity = activity;
        this.eggHost = host;
    }


    /**
     * 显示彩蛋
     *
     * @param ballotId 投票ID
     */
    public void showEgg(String ballotId) {
        // A fresh model is built for each call, so the ballot id passed here is the one loaded.
        if (eggModel != null) {
            eggModel.unsubscribe();
        }
        eggModel = new EggDisplayModel(ballotId, eggListener);

        // Notify id 1 is the only id eggListener acts on in onItemChanged.
        eggModel.loadEgg(1);
    }

    /**
     * 显示彩蛋动画dialog
     */
    private void showAnimDialog(final EggContentBean content) {
        if (activity != null && !activity.isFinishing()) {
            animDialog = new EggAnimDialog(activity, R.style.dialog_egganim);
            animDialog.registerCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only dismisses; no open record is sent on this path.
                    dismissDialog(animDialog);
                }
            });

            animDialog.registerOpenListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the animation, records the open with notify id 2 (the model only
                    // logs that request), then shows the content. The record is sent even when
                    // dispatchEgg ends up showing nothing.
                    dismissDialog(animDialog);
                    recordOpen();
                    dispatchEgg(content);
                }
            });

            animDialog.show();
        }
    }


    /**
     * 添加彩蛋记录
     */
    private void recordOpen() {
        if (eggModel != null) {
            // addEggRecord reads eggData.egg.id, which the model sets only after a complete load;
            // the open button exists only after such a load reached eggListener.
            eggModel.addEggRecord(2);
        }
    }


    private void dispatchEgg(EggContentBean content) {
        // Types 0, 1 and 2 share the media dialog, which branches on type later. Type 3 or any
        // other value matches no case, so no dialog appears.
        switch (content.type) {
            case 0:
            case 1:
            case 2:
                showMediaEgg(content);
                break;
            case 4:
                showWebEgg(content);
                break;
        }
    }

    private void showWebEgg(final EggContentBean content) {
        if (activity != null && !activity.isFinishing()) {
            final EggWebDialog dialog = new EggWebDialog(activity, R.style.dialog_egganim);
            dialog.registerCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(dialog);
                }
            });

            // The fields are joined as key=value pairs with &, then sent as the POST body in the
            // platform's default charset.
            String post = "uid=" + UserSession.uid
                    + "&redBagID=" + content.content
                    + "&token=" + UserSession.token;

            dialog.loadUrl(redBagUrl, post.getBytes());
            dialog.show();
        }
    }

    private void showMediaEgg(final EggContentBean content) {
        if (eggHost != null) {
            //渲染背景图片
            final Bitmap screenShot = BitmapCapture.captureView(eggHost.getView());

            subscription = RxUtil.createAndSubscribe(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    // A null capture becomes an error. onError below ignores it, so no media
                    // dialog appears.
                    if (screenShot == null) {
                        subscriber.onError(new NullPointerException());
                    } else {
                        try {
                            // Any Throwable from blurring is caught and routed to onError instead
                            // of escaping from call.
                            Bitmap blurBitmap = BitmapBlur.blurBitmap(PiaoApplication.getContext(), screenShot);
                            subscriber.onNext(blurBitmap);
                            subscriber.onCompleted();
                        } catch (Throwable e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }
                    }
                }
            }, new Subscriber<Bitmap>() {
                @Override
                public void onCompleted() {

                }

                // Errors are dropped: without a blurred bitmap the media egg is never shown.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Bitmap bitmap) {
                    showBlurredMedia(bitmap);
                }

                private void showBlurredMedia(Bitmap bitmap) {
                    // Checked again because the blur result can arrive after the activity began
                    // finishing or release cleared it.
                    if (activity != null && !activity.isFinishing()) {
                        final EggMediaDialog dialog = new EggMediaDialog(activity, R.style.dialog_eggmedia);
                        dialog.registerCloseListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissDialog(dialog);
                                // Closing also cancels the dialog's own pending request, not just
                                // its window.
                                dialog.cancelRequest();
                            }
                        });

                        // Only type 2 gets a video handler, which launches VideoPlayActivity with
                        // content.content under the key VIDEO_URL.
                        if (content.type == 2) {
                            dialog.registerVideoClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("VIDEO_URL", content.content);
                                    ActivityLauncher.startActivityWithExtras(activity, VideoPlayActivity.class, bundle);
                                }
                            });
                        }

                        // Type 1 wires the record button to toggleAudio. The dismiss listener
                        // stops playback however the dialog is dismissed, so audio does not run on
                        // after it closes.
                        if (content.type == 1) {
                            dialog.registerRecordClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toggleAudio(content);
                                }
                            });

                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (audioPlayer != null) {
                                        audioPlayer.stopPlayback();
                                        isPlaying = false;
                                    }
                                }
                            });
                        }
                        // Content and background are bound before show.
                        dialog.displayEggContent(content);
                        dialog.setBlurBg(bitmap);
                        dialog.show();
                    }
                }
            });
        }
    }


    /**
     * One AudioHelper is created lazily and reused across taps and dialogs until release sets it
     * to null.
     */
    private void toggleAudio(final EggContentBean content) {
        if (audioPlayer == null) {
            audioPlayer = new AudioHelper();
        }

        if (!isPlaying) {
            // Set before the asynchronous start, so a second tap during preparation takes the stop
            // branch.
            isPlaying = true;
            audioPlayer.startPlaybackAsync(content.content, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlaying = false;
                }
            }, new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    isPlaying = false;
                    // Returning false tells MediaPlayer to call the completion listener as well,
                    // which sets the same flag again.
                    return false;
                }
            });
        } else {
            audioPlayer.stopPlayback();
            isPlaying = false;
        }
    }


    private ItemCallback eggListener = new ItemCallback() {
        @Override
        public void onItemChanged(int WHAT, Object obj) {
            if (WHAT == 1) {
                EggDataBean eggDataBean = (EggDataBean) obj;
                // The istouch path skips both the animation and recordOpen, so no open record is
                // sent for it.
                if (eggDataBean.istouch) {
                    dispatchEgg(eggDataBean.egg);
                } else {
                    showAnimDialog(eggDataBean.egg);
                }
            }
        }

        @Override
        public void onItemRemoved(int WHAT) {

        }
    };


    /**
     * 关闭dialog
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 资源回收
     */
    public void release() {
        // Unsubscribes both model requests so that their results no longer reach eggListener.
        if (eggModel != null) {
            eggModel.unsubscribe();
            eggModel = null;
        }

        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }

        // Stopped only while it plays: a failed or finished player is left alone.
        if (audioPlayer != null && isPlaying) {
            audioPlayer.stopPlayback();
        }
        isPlaying = false;
        audioPlayer = null;

        // eggHost is kept, so a later showEgg still loads, captures and blurs, but shows no dialog
        // because activity is null.
        activity = null;

    }
}
