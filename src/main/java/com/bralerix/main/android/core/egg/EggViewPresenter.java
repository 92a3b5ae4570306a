/*
 * Runs the same egg flow as the dialog presenter but draws it through an EggView instead of
 * dialogs. showEgg stores the ballot detail and loads through a model that is created once.
 * eggListener drops eggs that match the ballot's answer state, then dispatches them directly or
 * after the animation step. Types 0–2 are shown over a blurred screenshot of the host view as
 * image, audio or video, and type 4 as web content. Each close handler calls
 * changeEggShowState(false). The audio state in audioPlayer and isPlaying is shared by
 * toggleAudio, the record view's hide listener and release.
 */
package com.bralerix.main.android.core.egg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bralerix.main.android.activity.VideoPlayActivity;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.core.callback.ItemCallback;
import com.bralerix.main.android.core.callback.ViewProvider;
import com.bralerix.main.android.customview.special.EggDisplayView;
import com.bralerix.main.android.databean.BallotDetailBean;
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

public class EggViewPresenter {
    /**
     * Built once at class load from ApiClient.redBagUrl; only showWebEgg posts to it.
     */
    private static final String redBagUrl = ApiClient.redBagUrl + "getRedBag.do";

    /**
     * All display calls go through it, and each path checks it for null; release leaves it set.
     */
    private EggView view;

    private Activity activity;
    private ViewProvider eggHost;

    private EggDisplayModel eggModel;
    private Subscription subscription;

    private AudioHelper audioPlayer;
    private boolean isPlaying;

    /**
     * Replaced on every showEgg. eggListener reads it when the response arrives, so the filter
     * uses the latest detail, and a null detail turns the filter off.
     */
    private BallotDetailBean ballot;

    public EggViewPresenter(EggView view, ViewProvider provider, Activity activity) {
        this.view = view;
        this.eggHost = provider;
        this.activity = activity;
    }

    public void showEgg(String ballotId, BallotDetailBean ballotDetail) {
        this.ballot = ballotDetail;
        // The model is created only once, so a later call with another ballotId still loads the
        // first ballot's egg until release sets the model to null.
        if (eggModel == null) {
            eggModel = new EggDisplayModel(ballotId, eggListener);
        }

        eggModel.loadEgg(1);
    }

    private void showAnimEgg(final EggContentBean content) {
        if (view != null) {
            // Marks the egg as shown before the animation is displayed.
            view.changeEggShowState(true);
            view.displayEggAnim(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the content is shown before the open is recorded, and the animation is
                    // not hidden by the presenter; the next display call sets the show state to
                    // true again.
                    dispatchEgg(content);
                    recordOpen();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.changeEggShowState(false);
                }
            });
        }
    }


    private void dispatchEgg(EggContentBean content) {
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
        if (view != null) {
            view.changeEggShowState(true);

            // The body is built the same way as in the dialog presenter: uid, redBagID and token
            // as key=value pairs joined by &, sent as default-charset bytes.
            String post = "uid=" + UserSession.uid
                    + "&redBagID=" + content.content
                    + "&token=" + UserSession.token;


            view.displayEggWeb(redBagUrl, post.getBytes(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.changeEggShowState(false);
                }
            });
        }
    }

    private void showMediaEgg(final EggContentBean content) {
        if (eggHost != null) {
            //渲染背景图片
            final Bitmap screenShot = BitmapCapture.captureView(eggHost.getView());

            subscription = RxUtil.createAndSubscribe(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    if (screenShot == null) {
                        // A null capture is reported as an error, which hides the egg below.
                        subscriber.onError(new NullPointerException());
                    } else {
                        try {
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

                @Override
                public void onError(Throwable e) {
                    // A failed capture or blur hides the egg view, so a view left shown by the
                    // animation step does not stay up without content.
                    if (view != null) {
                        view.changeEggShowState(false);
                    }
                }

                @Override
                public void onNext(Bitmap bitmap) {
                    showBlurredEgg(bitmap);
                }

                private void showBlurredEgg(Bitmap bitmap) {
                    if (view != null) {
                        view.changeEggShowState(true);
                        view.displayBlurBg(bitmap);

                        // Only types 0–2 reach here, because dispatchEgg sends type 4 elsewhere.
                        switch (content.type) {
                            case 0:
                                view.displayEggImage(content.content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        view.changeEggShowState(false);
                                    }
                                });
                                break;
                            case 1:
                                view.displayEggRecord(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toggleAudio(content);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        view.changeEggShowState(false);
                                    }
                                }, new EggDisplayView.OnHideListener() {
                                    @Override
                                    public void onHide() {
                                        // Hiding stops playback only while it is running, then
                                        // clears the flag so the next tap starts playback again.
                                        if (audioPlayer != null && isPlaying) {
                                            audioPlayer.stopPlayback();
                                            isPlaying = false;
                                        }
                                    }
                                });

                                break;
                            case 2:
                                // note1 is passed as the thumbnail argument, the same field the
                                // filter in eggListener parses as an integer.
                                view.displayEggVideo(content.content, content.note1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // activity is checked because release sets it to null
                                        // while the view may still be showing.
                                        if (activity != null && !activity.isFinishing()) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("VIDEO_URL", content.content);
                                            ActivityLauncher.startActivityWithExtras(activity, VideoPlayActivity.class, bundle);
                                        }
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        view.changeEggShowState(false);
                                    }
                                });
                                break;
                        }
                    }
                }
            });
        }
    }


    private void toggleAudio(final EggContentBean content) {
        if (audioPlayer == null) {
            audioPlayer = new AudioHelper();
        }

        if (!isPlaying) {
            // Set before the asynchronous start, so a tap during preparation stops playback
            // instead of starting it twice.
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
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // clears the same flag.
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
            // Acts only on notify id 1, the id showEgg passes to loadEgg.
            if (WHAT == 1) {
                EggDataBean eggDataBean = (EggDataBean) obj;
                if (ballot != null) {
                    // note1 为 1 且 note2 与答题状态相同时不显示彩蛋，解析失败时也不显示
                    try {
                        // For example, note1 "1" with note2 equal to
                        // String.valueOf(ballot.isAnswer) drops the egg, and note1 "0" lets it
                        // through.
                        if (Integer.parseInt(eggDataBean.egg.note1) == 1 && TextUtils.equals(eggDataBean.egg.note2, String.valueOf(ballot.isAnswer))) {
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
                // The istouch path skips the animation and recordOpen, so no open record is sent
                // for it.
                if (eggDataBean.istouch) {
                    dispatchEgg(eggDataBean.egg);
                } else {
                    showAnimEgg(eggDataBean.egg);
                }
            }
        }

        @Override
        public void onItemRemoved(int WHAT) {

        }
    };


    /**
     * 添加彩蛋记录
     */
    private void recordOpen() {
        if (eggModel != null) {
            // Notify id 2 is only logged by the model, and addEggRecord needs the egg that loadEgg
            // stored.
            eggModel.addEggRecord(2);
        }
    }


    /**
     * 资源回收
     */
    public void release() {
        // Setting the model to null lets the next showEgg build a new one with its own ballotId.
        if (eggModel != null) {
            eggModel.unsubscribe();
            eggModel = null;
        }

        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }

        // Stopped only while it plays, as on hide: a failed or finished player is left alone.
        if (audioPlayer != null && isPlaying) {
            audioPlayer.stopPlayback();
        }
        audioPlayer = null;
        isPlaying = false;

        activity = null;

        // With eggHost set to null, a later media egg does nothing in showMediaEgg, while web and
        // animation eggs still go through view, which release leaves set.
        eggHost = null;
    }
}
