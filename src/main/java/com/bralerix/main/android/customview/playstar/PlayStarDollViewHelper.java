/*
 * Builds a character doll view and keeps its head rocking. buildView inflates one of three
 * layouts, chosen by the bean's charactertype, into the given parent. It then zips three image
 * loads (body, head, and for type 3 a hand image), so the views are filled only after all three
 * arrive; that moment starts an endless head rotation. clear stops the pending load and the
 * rotation. setClickDollListener needs buildView to have run first, since buildView looks up the
 * head view.
 */
package com.bralerix.main.android.customview.playstar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralerix.main.android.R;
import com.bralerix.main.android.databean.StarManBean;
import com.bralerix.main.android.util.ImageLoader;
import com.bralerix.main.android.util.view.DebouncedClickListener;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func3;

public class PlayStarDollViewHelper {

    Context mContext;
    StarManBean data;
    private ImageView imgDollFace;
    View view;
    private ImageView imgDollTail;
    private ImageView imgDollBottom;
    float rockAngle = 15;
    int onceDuration = 60 * 60;
    private AnimatorSet dollAnimatorSet;
    private Subscription dollSubscription;

    public PlayStarDollViewHelper(Context context, StarManBean manBean) {
        mContext = context;
        data = manBean;
    }

    public void setClikeMeListener(DebouncedClickListener listener) {
    }

    public void setClickDollListener(DebouncedClickListener listener) {
        imgDollFace.setOnClickListener(listener);
    }

    private AnimatorSet clickMeBtnAnimatorSet;

    public View buildView(ViewGroup viewGroup) {
        // Rocking amplitude in degrees: 10 for types 3 and 9, raised to 15 below for every other
        // type.
        float angle = 10;
        // Listeners are removed before cancel because cancelling an animator also reports
        // onAnimationEnd, where the restart listener would start the set again.
        if (dollAnimatorSet != null) {
            dollAnimatorSet.removeAllListeners();
            dollAnimatorSet.cancel();
            dollAnimatorSet = null;
        }
        // 3: 孔雀, 9: 海豚
        if (data.charactertype == 3) {
            // inflate with a parent attaches the layout to that parent and returns the parent, so
            // the lookups below search the whole parent.
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_playstar_doll_peacock, viewGroup);
            // The tail view is looked up only for this type. It gets an image only when a third
            // drawable arrives, which only this type loads.
            imgDollTail = (ImageView) view.findViewById(R.id.img_doll_tail);
        } else if (data.charactertype == 9) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_playstar_doll_dolphin, viewGroup);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_playstar_doll, viewGroup);
            angle = 15;
        }

        imgDollBottom = (ImageView) view.findViewById(R.id.img_doll_bottom);
        imgDollFace = (ImageView) view.findViewById(R.id.img_playstar_dollhead);

        Observable<Drawable> tailO;
        if (data.charactertype == 3) {
            tailO = ImageLoader.getInstance().loadDrawable(data.hand);
        } else {
            // A null placeholder lets zip still pair three items; onNext then leaves the tail view
            // untouched.
            tailO = Observable.just(null);
        }

        final float dollRockAngle = angle;
        // zip emits once each source has produced an item. If any load fails, onError is called
        // instead; it does nothing, so the images stay unset and no rocking starts.
        dollSubscription = Observable.zip(//
                ImageLoader.getInstance().loadDrawable(data.body), //
                ImageLoader.getInstance().loadDrawable(data.head), //
                tailO, //
                new Func3<Drawable, Drawable, Drawable, Drawable[]>() {
                    @Override
                    public Drawable[] call(Drawable drawable, Drawable drawable2, Drawable drawable3) {
                        return new Drawable[]{drawable, drawable2, drawable3};
                    }
                }
        ).subscribe(new Subscriber<Drawable[]>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Drawable[] drawables) {
                // The array order follows the zip arguments: body, head, hand.
                imgDollBottom.setImageDrawable(drawables[0]);
                imgDollFace.setImageDrawable(drawables[1]);
                if (drawables[2] != null) {
                    imgDollTail.setImageDrawable(drawables[2]);
                }

                // Uses the angle captured for this build and a 3600 ms cycle.
                starAnim(dollRockAngle, 3600);

            }
        });

        return view;
    }

    /**
     * Starts with a quarter-cycle swing from 0 to −angle. It then loops a set of two half-cycle
     * swings, −angle to +angle and back, which restarts itself from its own end listener. With
     * 3600 ms: a 900 ms intro, then 1800 ms each way.
     */
    private void starAnim(float rockAngle, int duration) {
        dollAnimatorSet = new AnimatorSet();
        ObjectAnimator head2LeftEndAnim = ObjectAnimator.ofFloat(imgDollFace, View.ROTATION, 0, -rockAngle).setDuration(duration / 4);
        ObjectAnimator head2LeftLeftAnim = ObjectAnimator.ofFloat(imgDollFace, View.ROTATION, -rockAngle, rockAngle).setDuration(duration / 2);
        ObjectAnimator head2RightAnim = ObjectAnimator.ofFloat(imgDollFace, View.ROTATION, rockAngle, -rockAngle).setDuration(duration / 2);
        dollAnimatorSet.playSequentially(head2LeftLeftAnim, head2RightAnim);
        dollAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (dollAnimatorSet != null) {
                    dollAnimatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        final AnimatorSet swingSet = dollAnimatorSet;
        head2LeftEndAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Starts the loop only if this set is still the current one. After clear or a new
                // buildView the intro swing can still finish, and this check keeps it from
                // starting a stale set.
                if (dollAnimatorSet == swingSet) {
                    swingSet.start();
                }
            }
        });
        head2LeftEndAnim.start();
    }

    /**
     * Can be called repeatedly, since the null checks skip anything already stopped. The intro
     * swing keeps running, but its end listener finds the set cleared and starts nothing.
     */
    public void clear() {
        if (dollSubscription != null) {
            dollSubscription.unsubscribe();
        }
        if (dollAnimatorSet != null) {
            dollAnimatorSet.removeAllListeners();
            dollAnimatorSet.cancel();
            dollAnimatorSet = null;
        }
    }
}
