// Stand-in for the XRefreshView library (com.andview.refreshview): the named header callback; same
// members as the shrunk a.b, so XRefreshView drives both the same way.
package com.andview.refreshview.callback;

import com.andview.refreshview.a.b;

public interface RefreshHeader extends b {
}
