/*
 * Detects when the word cloud has been drawn by polling on a 500 ms interval while watching
 * onDraw. The first tick arms the watch, onDraw then records that a draw happened, and once the
 * view is taller than 100 pixels the following tick calls Listener.onDrawCompleted and stops
 * polling. destory ends the polling and is also what the dialog calls on dismiss.
 */
package com.bralerix.main.android.customview.share.wordcloud;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import com.bralerix.main.android.util.RxUtil;

import rx.Subscriber;
import rx.Subscription;

/**
 * 每隔一段时间检测下webView是否被重绘过，重绘过则表示标签云已经绘制完成
 */
public class WordCloudWebView extends WebView {
    private Subscription subscription;
    /**
     * The code only checks whether these differ from -1; their time values are never compared.
     */
    long lastDrawTime = -1;
    long lastCheckTime = -1;

    private Listener listener;
    public WordCloudWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startDrawWordCloud(){
        subscription = RxUtil.interval( 500l)
                .subscribe(new Subscriber<Long>() {

                    private boolean isDrawed;

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long time) {
                        Log.d("zafa","onCheck:"+ getHeight());
                        long now = System.currentTimeMillis();
                        // Trace: tick 1 sets lastCheckTime; a draw follows and sets lastDrawTime;
                        // tick 2 sees a height above 100 and sets isDrawed; tick 3 fires the
                        // listener and unsubscribes. Completion therefore comes at least two ticks
                        // after the first.
                        if(lastCheckTime == -1){
                            lastCheckTime = now;
                        }else {
                            if(lastDrawTime != -1 ) {
                                if(isDrawed) {
                                    if(listener != null){
                                        listener.onDrawCompleted();
                                    }
                                    destory();
                                }
                                if(getHeight() > 100){//高度已是正常高度，认为已经绘制过
                                    isDrawed = true;
                                }
                            }
                        }
                    }
                });
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws before the first tick are ignored, so only drawing after polling starts counts.
        if(lastCheckTime!=-1){
            lastDrawTime = System.currentTimeMillis();//记录最后一次绘制的时间
        }
    }

    public void destory(){
        // Calling this again after unsubscribing does nothing.
        if(subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }


    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface  Listener{
        void onDrawCompleted();
    }
}
