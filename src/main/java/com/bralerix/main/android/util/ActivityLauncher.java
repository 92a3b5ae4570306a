/*
 * Static helpers that each build an Intent for a target screen, fill a Bundle under fixed string
 * keys and start it from an Activity, a Fragment or the application context. The one-line aliases
 * near the top only forward to the full methods further down, so changing a full method changes
 * every alias that reaches it. Calls that have no Activity go through PiaoApplication.getContext()
 * and add FLAG_ACTIVITY_NEW_TASK, because starting an activity from a non-Activity context needs a
 * new task. Ballot and user routes pick the target screen from a type code or a field of the user
 * info.
 */
package com.bralerix.main.android.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.bralerix.main.android.activity.CatchStarActivity;
import com.bralerix.main.android.activity.FunnyActivity;
import com.bralerix.main.android.activity.HotDetailActivity;
import com.bralerix.main.android.activity.MultiTestDetailActivity;
import com.bralerix.main.android.activity.RedVUserDetailActivity;
import com.bralerix.main.android.activity.SVoteDetailActivity;
import com.bralerix.main.android.activity.UserDetailActivity;
import com.bralerix.main.android.activity.UserRelationActivity;
import com.bralerix.main.android.activity.h5.ShareH5Activity;
import com.bralerix.main.android.activity.h5.WebActivity;
import com.bralerix.main.android.databean.OtherUserInfoBean;
import com.bralerix.main.android.main.PiaoApplication;
import com.bralerix.main.android.service.CloudService;
import com.bralerix.main.android.util.view.ViewUtils;

public class ActivityLauncher {

    /**
     * Unlike startActivity, this does nothing when either argument is null instead of throwing.
     */
    public static void startActivity2(Activity from, Class<? extends Activity> to){
        if (from != null && to != null){
            from.startActivity(new Intent(from,to));
        }
    }

    /**
     * Has no null check, so a null from throws NullPointerException; start and launch(Activity,
     * Class) both end up here.
     */
    public static void startActivity(Activity from, Class<? extends Activity> to){ from.startActivity(new Intent(from, to)); }
    public static void start(Activity from, Class<? extends Activity> to){ startActivity(from, to); }
    public static void launch(Activity from, Class<? extends Activity> to){ startActivity(from, to); }
    /**
     * Treats the string as a funny id and opens FunnyActivity with it under "FUNNY_ID".
     */
    public static void launch(Activity from, String funnyId){ openFunnyDetail(from, funnyId); }
    /**
     * Starts the screen from the application context in a new task, for callers that have no
     * Activity.
     */
    public static void startActivity(Class<? extends Activity> to){ startNewTaskFromAppContext(to); }
    public static void startWithExtras(Class<? extends Activity> to, Bundle extras){ startNewTaskWithExtrasFromAppContext(to, extras); }
    /**
     * Fixed arguments: type 1 opens FunnyActivity, -1 is stored as "DEF_IMG_RES", and the null
     * view skips the shrink animation.
     */
    public static void startBallotDetail(Activity from, String ballotId){ openBallotDetail(from, ballotId, 1, -1, null); }
    public static void jumpToBallotDetail(Activity from, String ballotId, int type, int defaultImageRes, View view){ openBallotDetail(from, ballotId, type, defaultImageRes, view); }
    public static void jumpToUserPage(Activity from, String uid, OtherUserInfoBean info){ openUserDetail(from, uid, info); }
    /**
     * Takes the same path as jumpToUserPage, so the screen depends only on the info's note3 value.
     */
    public static void jumpToCatchStarUserPage(Activity from, String uid, OtherUserInfoBean info){ openUserDetail(from, uid, info); }
    public static void startActivityForResult(Activity from, Class<? extends Activity> to, int requestCode, Bundle extras){ startActivityForResultWithExtras(from, to, requestCode, extras); }
    /**
     * Dispatches on the runtime type: an Activity starts the screen inside its current task, and
     * any other Context goes through openUserDetailFromContext, which opens a new task from the
     * application context.
     */
    public static void openUserDetail(Context context, String uid, OtherUserInfoBean info){ if (context instanceof Activity) openUserDetail((Activity) context, uid, info); else openUserDetailFromContext(context, uid, info); }

    /**
     * putExtras copies the bundle's entries into the intent, so later edits to the bundle do not
     * reach the started screen.
     */
    public static void startActivityWithExtras(Activity from,Class<? extends Activity> to, Bundle extras){
        Intent i = new Intent(from,to);
        i.putExtras(extras);
        from.startActivity(i);
    }

    /**
     * setFlags replaces any other flags with CLEAR_TOP: if the target is already in the task,
     * every activity above it is finished before it receives this intent.
     */
    public static void startActivityClearTop(Activity from,Class<? extends Activity> to, Bundle extras){
        Intent i = new Intent(from,to);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtras(extras);
        from.startActivity(i);
    }

    /**
     * The result comes back to from.onActivityResult with this requestCode.
     */
    public static void startActivityForResult(Activity from,Class<? extends Activity> to,int requestCode){
        from.startActivityForResult(new Intent(from,to), requestCode);
    }

    /**
     * Takes a raw Class, so any class compiles here; NEW_TASK is required because the application
     * context is not an Activity.
     */
    public static void startNewTask(Class to){
        Intent i = new Intent(PiaoApplication.getContext(), to);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PiaoApplication.getContext().startActivity(i);
    }

    public static void startNewTaskWithExtras(Class to, Bundle extras){
        Intent i = new Intent(PiaoApplication.getContext(), to);
        i.putExtras(extras);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PiaoApplication.getContext().startActivity(i);
    }

    public static void startActivityForResultWithExtras(Activity from,Class<? extends Activity> to,int requestCode,Bundle extras){
        Intent i = new Intent(from,to);
        i.putExtras(extras);
        from.startActivityForResult(i, requestCode);
    }

    /**
     * The intent is built on the fragment's host activity, but startActivityForResult is called on
     * the fragment, so the fragment's own onActivityResult gets the result.
     */
    public static void startFragmentActivityForResult(Fragment from, Class<? extends Activity> to, int requestCode, Bundle extras){
        Intent intent = new Intent(from.getActivity(),to);
        intent.putExtras(extras);
        from.startActivityForResult(intent,requestCode);
    }

    /**
     * Sends a ballot id to one of four detail screens by type. When a source view is given, it
     * also stores that view's window position and size for the target and plays a shrink effect on
     * the current content.
     */
    public static void openBallotDetail(Activity from, String ballotId, int type, int defaultImageRes, View view){
        Bundle extras = new Bundle();
        extras.putString("BALLOT_ID",ballotId);
        extras.putInt("DEF_IMG_RES",defaultImageRes);
        if(view != null){
            // Example: a view at window position (40, 300) sized 200x150 stores
            // JUMP_VIEW_POS_X=40, JUMP_VIEW_POS_Y=300, JUMP_VIEW_POS_WIDTH=200 and
            // JUMP_VIEW_POS_HEIGHT=150.
            int[] location = ViewUtils.getLocationInWindow(view);
            extras.putInt("JUMP_VIEW_POS_X",location[0]);
            extras.putInt("JUMP_VIEW_POS_Y",location[1]);
            extras.putInt("JUMP_VIEW_POS_WIDTH",view.getWidth());
            extras.putInt("JUMP_VIEW_POS_HEIGHT",view.getHeight());
            View contentView = ViewUtils.getContentView(from);
            // The update listener below sets the scale, rather than the animator's named property;
            // the animator only supplies 600 ms of fractions.
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "", 0f, 1f).setDuration(600);
            animator.addUpdateListener(animation -> {
                // Scale falls linearly from 1.0 to 0.9; at fraction 0.5 it is 1 - 0.1*0.5 = 0.95.
                float var = 1F - 0.1F*(animation.getAnimatedFraction());
                contentView.setScaleX(var);
                contentView.setScaleY(var);
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Puts the content back to full size so the screen is not left at 0.9 when the
                    // user returns; cancel does the same.
                    contentView.setScaleX(1);
                    contentView.setScaleY(1);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    contentView.setScaleX(1);
                    contentView.setScaleY(1);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Started before the screen switch below, so the shrink plays while the new activity
            // opens.
            animator.start();
        }
        // Type 1 opens FunnyActivity and also stores the id as FUNNY_ID, 2 opens
        // HotDetailActivity, 3 opens MultiTestDetailActivity, and any other value opens
        // SVoteDetailActivity.
        switch(type){
            case 1:
                extras.putString("FUNNY_ID",ballotId);
                ActivityLauncher.startActivityWithExtras(from, FunnyActivity.class,extras);
                break;
            case 2:
                ActivityLauncher.startActivityWithExtras(from, HotDetailActivity.class,extras);
                break;
            case 3:
                ActivityLauncher.startActivityWithExtras(from, MultiTestDetailActivity.class,extras);
                break;
            default:
                ActivityLauncher.startActivityWithExtras(from, SVoteDetailActivity.class,extras);
                break;

        }
    }


    public static void openFunnyDetail(Activity from, String ballotId){
        Bundle extras = new Bundle();
        extras.putString("FUNNY_ID",ballotId);
        ActivityLauncher.startActivityWithExtras(from, FunnyActivity.class,extras);
    }

    /**
     * The title keys are written only when isNeedTitle is true; with false, the extras hold
     * neither IS_NEED_TITLE nor TITLE_NAME.
     */
    public static void openWebPage(Activity from, String url, boolean isNeedTitle, String titleName){
        Bundle extras = new Bundle();
        extras.putString("URL", url);
        if (isNeedTitle){
            extras.putBoolean("IS_NEED_TITLE",isNeedTitle);
            extras.putString("TITLE_NAME", titleName);
        }
        ActivityLauncher.startActivityWithExtras(from,WebActivity.class,extras);
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW, started from the application context and
     * so needing NEW_TASK; if no app handles it, startActivity throws ActivityNotFoundException.
     */
    public static void openUrlInBrowser(String url){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PiaoApplication.getContext().startActivity(intent);
    }

    /**
     * A non-null info whose note3 equals "v1" opens RedVUserDetailActivity with only UID. Every
     * other case, null info included, opens UserDetailActivity with UID plus the info as Gson JSON
     * under USER_INFO. TextUtils.equals accepts null, so a null note3 takes the second branch.
     */
    public static void openUserDetail(Activity activity, String uid, OtherUserInfoBean otherUserInfo){
        if (otherUserInfo != null && TextUtils.equals(otherUserInfo.note3,"v1")){
            Bundle extras = new Bundle();
            extras.putString("UID", uid);
            ActivityLauncher.startActivityWithExtras(activity, RedVUserDetailActivity.class,extras);
        }else{
            Bundle extras = new Bundle();
            extras.putString("UID", uid);
            extras.putString("USER_INFO", JsonUtil.getGson().toJson(otherUserInfo,OtherUserInfoBean.class));
            ActivityLauncher.startActivityWithExtras(activity,UserDetailActivity.class,extras);
        }
    }

    /**
     * Makes the same choice as openUserDetail, but through startActivityClearTop, so an existing
     * instance of the chosen screen has the activities above it cleared.
     */
    public static void openUserDetailClearTop(Activity activity, String uid, OtherUserInfoBean otherUserInfo){
        if (otherUserInfo != null && TextUtils.equals(otherUserInfo.note3,"v1")){
            Bundle extras = new Bundle();
            extras.putString("UID", uid);
            ActivityLauncher.startActivityClearTop(activity, RedVUserDetailActivity.class,extras);
        }else{
            Bundle extras = new Bundle();
            extras.putString("UID", uid);
            extras.putString("USER_INFO", JsonUtil.getGson().toJson(otherUserInfo,OtherUserInfoBean.class));
            ActivityLauncher.startActivityClearTop(activity,UserDetailActivity.class,extras);
        }
    }

    /**
     * Puts UID and the boolean MINE straight onto the intent, with no Bundle.
     */
    public static void openUserRelation(Activity activity,String uid,boolean isMine){
        Intent intent = new Intent(activity,UserRelationActivity.class);
        intent.putExtra("UID",uid);
        intent.putExtra("MINE",isMine);
        activity.startActivity(intent);
    }

    public static void startNewTaskWithExtrasFromAppContext(Class<? extends Activity> to, Bundle extras){
        Context context = PiaoApplication.getContext();
        Intent intent = new Intent(context,to);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public static void startNewTaskFromAppContext(Class<? extends Activity> to){
        Context context = PiaoApplication.getContext();
        Intent intent = new Intent(context,to);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Each call queues one more intent, and CloudService handles them in turn on its worker
     * thread.
     */
    public static void startCloudService(Context context){
        Intent service = new Intent(context,CloudService.class);
        context.startService(service);
    }

    /**
     * Uses the same branch as openUserDetail but launches from the application context in a new
     * task, so it also works from a Service or another non-Activity context.
     */
    public static void openUserDetailFromContext(Context context, String uid, OtherUserInfoBean otherUserInfo){
        if (otherUserInfo != null && TextUtils.equals(otherUserInfo.note3,"v1")){
            Bundle extras = new Bundle();
            extras.putString("UID", uid);
            ActivityLauncher.startNewTaskWithExtrasFromAppContext(RedVUserDetailActivity.class,extras);
        }else {
            Bundle extras = new Bundle();
            extras.putString("UID", uid);
            extras.putString("USER_INFO", JsonUtil.getGson().toJson(otherUserInfo,OtherUserInfoBean.class));
            ActivityLauncher.startNewTaskWithExtrasFromAppContext(UserDetailActivity.class,extras);
        }
    }

    /**
     * Targets the stock browser activity by explicit class name, so startActivity throws
     * ActivityNotFoundException on devices without that component. NEW_TASK is added only when
     * context is not an Activity.
     */
    public static void openInBrowser(Context context,String url) {
        // The whole url is parsed as given, so it is not escaped again.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        if(!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The four values go to ShareH5Activity as separate string extras.
     */
    public static void openShareH5(Activity activity,String h5Url,String title,String shareContent,String sharePicUrl){
        Bundle extras = new Bundle();
        extras.putString("H5_URL",h5Url);
        extras.putString("TITLE",title);
        extras.putString("SHARE_CONTENT",shareContent);
        extras.putString("SHARE_PIC_URL",sharePicUrl);
        ActivityLauncher.startActivityWithExtras(activity,ShareH5Activity.class,extras);
    }

    /**
     * Opens a fixed store page through openUrlInBrowser, using the application context.
     */
    public static void openAppStorePage(){
        openUrlInBrowser("http://a.app.qq.com/o/simple.jsp?pkgname=com.bralerix.main.android");
    }

    public static void openCatchStar(Activity activity,String uid){
        Bundle extras = new Bundle();
        extras.putString("UID",uid);
        ActivityLauncher.startActivityWithExtras(activity,CatchStarActivity.class,extras);
    }
}
