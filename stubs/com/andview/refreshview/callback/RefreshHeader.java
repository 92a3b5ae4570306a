// Stand-in for the XRefreshView library (com.andview.refreshview): the named header callback; same
// members as IHeaderCallBack, so XRefreshView drives both the same way.
package com.andview.refreshview.callback;

public interface RefreshHeader extends IHeaderCallBack {
}
