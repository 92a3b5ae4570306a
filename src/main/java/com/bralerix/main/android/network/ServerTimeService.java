/*
 * Supplies the server time as a long through an Observable. The method has no HTTP annotation.
 */
package com.bralerix.main.android.network;

import rx.Observable;

public interface ServerTimeService {

    /**
     * 获取服务器时间
     * @return 时间long值
     */
    Observable<Long> getServerTime();

}
