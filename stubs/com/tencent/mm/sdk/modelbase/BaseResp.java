// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk), which no registry serves: a response from
// WeChat; errCode 0 means success.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
