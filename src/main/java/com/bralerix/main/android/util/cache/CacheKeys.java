/*
 * Declares the string constants that name locally stored settings and cached items, grouped
 * loosely by feature with blank lines. Most values repeat the constant's name without the _KEY
 * suffix; a few groups use different spellings, so read the value itself before relying on it.
 */
package com.bralerix.main.android.util.cache;

/**
 * Interface fields are implicitly public static final, so callers read them as CacheKeys.NAME
 * without implementing the interface. Each value here is distinct from every other one.
 */
public interface CacheKeys {
    String PLAT_ARCH_CARD_NEW_KEY = "PLAT_ARCH_CARD_NEW";

    String STARTPAGE_URL_KEY = "STARTPAGE_URL";
    String ACTIVITY_INVITE_TEST_KEY = "ACTIVITY_INVITE_TEST";
    String ACTIVITY_INVITE_TEST_ENTRY_KEY = "ACTIVITY_INVITE_TEST_ENTRY";

    String COMMENT_SUCC_TIME_KEY = "COMMENT_SUCC_TIME";

    String SIGN_IN_RECORD_KEY = "SIGN_IN_RECORD";
    String HOMEPAGE_TIP_LAST_TIME_KEY = "HOMEPAGE_TIP_LAST_TIME";

    String ENTER_CATCHSTAR_TIMES_KEY = "ENTER_CATCHSTAR_TIMES";

    /**
     * This group and the account group below use lowercase values, unlike the uppercase values
     * elsewhere, so the constant name does not predict the stored string.
     */
    String HOME_RED_PACKET_KEY = "home_red_packet";
    String VOTE_DETAIL_RED_PACKET_1_KEY = "vote_detail_red_packet_1";
    String VOTE_DETAIL_RED_PACKET_2_KEY = "vote_detail_red_packet_2";

    String UPGRADED_VERSION_KEY = "upgraded_version";
    String STARTED_PAGES_KEY = "started_pages";
    String RONG_TOKEN_KEY = "rong_token";
    String ACCOUNT_KEY = "account";

    String VERIFY_SEND_TIME_KEY = "verify_send_time";

    String CHAR_OPEN_TIME_KEY = "CHAR_OPEN_TIME";
    String SHOW_CHAR_STATE_KEY = "SHOW_CHAR_STATE";

    /**
     * 从上次中断时间点创建投票
     */
    String VOTE_CREATE_LAST_JSON_KEY = "VOTE_CREATE_LAST_JSON";

    /**
     * 中断评论编辑界面
     */
    String COMMENT_EDIT_KEY = "COMMENT_EDIT";

    /**
     * 本地存储登陆者的放入星档Cache
     */
    String PLAYSTAR_ARCHIVE_CACHE_KEY = "PLAYSTAR_ARCHIVE_CACHE";

    /**
     * 缓存Playstar首页是否点击引导按钮
     */
    String PLAYSTARMAIN_HAVE_CLICK_BTN_KEY = "PLAYSTARMAIN_HAVE_CLICK_BTN";

    /**
     * 缓存Playstar资料填写标签状态
     */
    String PLAYSTAR_ARCHIVE_TAGS_CACHE_KEY = "PLAYSTAR_ARCHIVE_TAGS_CACHE";

    /**
     * 缓存Playstar资料填写的星相状态
     */
    String PLAYSTAR_ARCHIVE_ANALYSIS_CACHE_KEY = "PLAYSTAR_ARCHIVE_ANALYSIS_CACHE";

    /**
     * 缓存Playstar资料填写的测试状态
     */
    String PLAYSTAR_ARCHIVE_TEST_CACHE_KEY = "PLAYSTAR_ARCHIVE_TEST_CACHE";

    /**
     * 缓存Playstar首页的最新测试
     */
    String PLAYSTAR_MAIN_NEWTEST_CACHE_KEY = "PLAYSTAR_MAIN_NEWTEST_CACHE";

    /**
     * 缓存Playstar首页的我的已测试
     */
    String PLAYSTAR_MAIN_MYTEST_CACHE_KEY = "PLAYSTAR_MAIN_MYTEST_CACHE";

    String PLAYSTAR_MAIN_DIALOG_CACHE_KEY = "PLAYSTAR_MAIN_DIALOG_CACHE";

    /**
     * 缓存本地存储,二级引导图
     */
    String GUIDE_HOMEPAGE_V142_KEY = "GUIDE_HOMEPAGE_V1.4.2";
    /**
     * The dotted guide values (V1.4.2, V1.4.3) keep the dots in the string, while their constant
     * names drop them; the other two guide values carry no suffix.
     */
    String GUIDE_PLAYSTARMAIN_KEY = "GUIDE_PLAYSTARMAIN";
    String GUIDE_CATCHSTAR_KEY = "GUIDE_CATCHSTAR";
    String GUIDE_MYPAGE_V143_KEY = "GUIDE_MYPAGE_V1.4.3";

    /**
     *缓存玩托邦是否点击进入
     */
    String PLAYSTAR_TOWN_ENTRY_KEY ="PLAYSTAR_TOWN_ENTRY";
    String H5_PLAYSTAR_TOWN_ENTRY_KEY ="H5_PLAYSTAR_TOWN_ENTRY";
}
