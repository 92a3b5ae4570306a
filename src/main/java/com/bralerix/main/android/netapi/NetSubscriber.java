/*
 * Base RxJava subscriber for the Observables returned by the API interfaces, with BaseDataBean
 * replies. It asks for an unbounded number of items when it starts. Error code 2 in a reply
 * triggers a forced re-login. Any other reply goes to the subclass's onHandleNext. Transport
 * errors show a toast, unless the subclass opts out, and then go to onHandleError. Subclasses must
 * implement the two handlers and may override getErrorId and isShowError to change the toast.
 */
package com.bralerix.main.android.netapi;

import com.bralerix.main.android.R;
import com.bralerix.main.android.base.BaseDataBean;
import com.bralerix.main.android.manager.ActivityManager;
import com.bralerix.main.android.manager.ToastManager;
import com.bralerix.main.android.util.ActivityUtil;
import com.bralerix.main.android.util.LogUtils;

import rx.Subscriber;
import rx.exceptions.MissingBackpressureException;

/**
 * 返回值处理类：err_code为2表示需要重新登陆
 */
public abstract class NetSubscriber<T extends BaseDataBean> extends Subscriber<T>
{
    @Override
    public void onStart()
    {
        super.onStart();
        // Requests Long.MAX_VALUE items, which switches off backpressure limits for this
        // subscriber. The upstream may then emit freely.
        request(Long.MAX_VALUE);
    }

    // 错误
    @Override
    public void onError(Throwable e)
    {
        if (isShowError())
        {
            // The message comes from getErrorId(), which is R.string.net_error unless a subclass
            // overrides it.
            ToastManager.showError(getErrorId());
        }

        // Runs whether or not the toast was shown, so subclasses always get the throwable.
        onHandleError(e);
    }

    public int getErrorId()
    {
        return R.string.net_error;
    }

    // 正常
    @Override
    public void onNext(T t)
    {
        // The item is dereferenced without a null check, so a null reply throws
        // NullPointerException. When err_code is 2, onHandleNext is never called. Instead the user
        // sees the relogin toast, every Activity tracked by ActivityManager is finished, and the
        // login screen is opened.
        if (t.err_code == 2)
        {
            ToastManager.showError(R.string.relogin);

            // 收到这个错误码后关闭所有Activity
            ActivityManager.getInstance().finishAll();

            // 跳转到登陆界面
            ActivityUtil.jumpLoginActivity();
        }
        else
        {
            try
            {
                // Only MissingBackpressureException is caught here. Any other exception thrown by
                // the subclass propagates out of onNext.
                onHandleNext(t);
            }
            catch (MissingBackpressureException mbe)
            {
                // The exception is logged and then handed to onHandleError, the same route as a
                // transport error, but without the error toast.
                LogUtils.e("MissingBackpressureException", "MissingBackpressureException");
                onHandleError(mbe);
            }
        }
    }

    public boolean isShowError()
    {
        // Override to return false to suppress the toast in onError. onHandleError is still
        // called.
        return true;
    }

    /**
     * Called for every reply whose err_code is not 2. It is declared to throw
     * MissingBackpressureException so onNext can route it to onHandleError.
     */
    protected abstract void onHandleNext(T t) throws MissingBackpressureException;

    protected abstract void onHandleError(Throwable e);
}
