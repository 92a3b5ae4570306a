package com.bralerix.main.android.manager;

import com.bralerix.main.android.common.RxEventManager;
import com.bralerix.main.android.databean.rxbean.RxEvent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Uids the current user follows, kept up to date from the follow events (RxEvent code 1130:
 * intArg1 1 follows, -1 unfollows, stringArg1 the uid). sIsGetAll tells whether the set holds the
 * complete follow list; until then callers keep the follow state the server sent.
 */
public class UserFollowDataManager {

    public static boolean sIsGetAll;

    private static UserFollowDataManager instance;

    private final Set<String> followedUids = Collections.synchronizedSet(new HashSet<String>());
    private final RxEventManager subscriptions = new RxEventManager();

    private UserFollowDataManager() {
        subscriptions.subscribe(RxEvent.EVENT, event -> {
            if (event instanceof RxEvent && ((RxEvent) event).code == 1130) {
                RxEvent rxEvent = (RxEvent) event;
                if (rxEvent.stringArg1 != null) {
                    if (rxEvent.intArg1 == 1) {
                        followedUids.add(rxEvent.stringArg1);
                    } else {
                        followedUids.remove(rxEvent.stringArg1);
                    }
                }
            }
        });
    }

    public static synchronized UserFollowDataManager getInstance() {
        if (instance == null) {
            instance = new UserFollowDataManager();
        }
        return instance;
    }

    public boolean isFollow(String uid) {
        return uid != null && followedUids.contains(uid);
    }
}
