package com.bralerix.main.android.core.egg;

import android.graphics.Bitmap;
import android.view.View;

import com.bralerix.main.android.customview.special.EggDisplayView;

/**
 * EggViewPresenter calls changeEggShowState(true) before displaying content and passes close
 * listeners that call it with false. For audio, onContentHidden is the hook the presenter uses to
 * stop playback when the content goes away.
 */
public interface EggView {
    /**
     * 显示彩蛋的动画部分
     *
     * @param openClick  开红包监听
     * @param closeClick 关闭监听
     */
    void displayEggAnim(View.OnClickListener openClick, View.OnClickListener closeClick);

    /**
     * 显示彩蛋web内容
     *
     * @param url        打开的地址
     * @param post       post请求的参数数组
     * @param closeClick 关闭监听
     */
    void displayEggWeb(String url, byte[] post, View.OnClickListener closeClick);


    /**
     * 显示彩蛋音频部分
     *
     * @param recordClick     录音按钮的点击监听
     * @param closeClick      关闭按钮的点击监听
     * @param onContentHidden 彩蛋内容的view隐藏时的回调
     */
    void displayEggRecord(View.OnClickListener recordClick,
                          View.OnClickListener closeClick,
                          EggDisplayView.OnHideListener onContentHidden);

    /**
     * 显示彩蛋视频内容
     *
     * @param videoUrl   视频地址
     * @param videoThumb 缩略图地址
     * @param videoClick 点击播放视频的点击按钮
     * @param closeClick 关闭按钮的点击监听
     */
    void displayEggVideo(String videoUrl,
                         String videoThumb,
                         View.OnClickListener videoClick,
                         View.OnClickListener closeClick);

    /**
     * 显示彩蛋图片内容
     *
     * @param imageUrl   图片地址
     * @param closeClick 关闭按钮的点击监听
     */
    void displayEggImage(String imageUrl,
                         View.OnClickListener closeClick);


    /**
     * 改变彩蛋显示状态
     * @param isShow true 显示彩蛋 false 隐藏彩蛋
     */
    void changeEggShowState(boolean isShow);


    /**
     * 显示模糊化的背景
     * @param bitmap 模糊化的位图
     */
    void displayBlurBg(Bitmap bitmap);

}
