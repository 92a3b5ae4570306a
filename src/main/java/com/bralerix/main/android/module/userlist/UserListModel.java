/*
 * Turns user names into a letter-sorted list for the screen. initData creates the pinyin parser
 * and the comparator. filledData and the sort in useTestData use both, so initData has to run
 * first or they hit null fields. useTestData builds nine sample users, gives each a sort letter
 * through filledData, orders them with PinyinComparator and passes the list to the presenter,
 * which forwards it to the view.
 */
package com.bralerix.main.android.module.userlist;

import com.bralerix.main.android.base.BaseModel;
import com.bralerix.main.android.base.ICache;
import com.bralerix.main.android.databean.MineUserBean;
import com.bralerix.main.android.databean.UserListBean;
import com.bralerix.main.android.quicklinks.CharacterParser;
import com.bralerix.main.android.quicklinks.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserListModel extends BaseModel<UserListContract.Presenter> implements UserListContract.Model {

    private List<MineUserBean> mMineUserBeenList;

    private CharacterParser mCharacterParser;
    private PinyinComparator mPinyinComparator;

    public UserListModel(UserListContract.Presenter basePresenter, ICache iCache) {
        super(basePresenter, iCache);
    }

    @Override
    public void initData() {
        mCharacterParser = CharacterParser.getInstance();
        mPinyinComparator = new PinyinComparator();
    }

    //测试数据
    private void useTestData() {
        List<UserListBean> testList = new ArrayList<>();

        UserListBean bean1 = new UserListBean();
        bean1.userName = "Allen";
        bean1.followNum = 264;
        UserListBean bean2 = new UserListBean();
        bean2.userName = "安小宝";
        bean2.followNum = 137;
        UserListBean bean3 = new UserListBean();
        bean3.userName = "孟一凡";
        bean3.followNum = 127;
        UserListBean bean4 = new UserListBean();
        bean4.userName = "Sunny";
        bean4.followNum = 127;
        UserListBean bean5 = new UserListBean();
        bean5.userName = "CHINK";
        bean5.followNum = 127;
        UserListBean bean6 = new UserListBean();
        bean6.userName = "冯大力";
        bean6.followNum = 127;
        UserListBean bean7 = new UserListBean();
        bean7.userName = "TEST";
        bean7.followNum = 127;
        UserListBean bean8 = new UserListBean();
        bean8.userName = "Zoo";
        bean8.followNum = 127;
        UserListBean bean9 = new UserListBean();
        bean9.userName = "Yahoo";
        bean9.followNum = 127;
        testList.add(bean1);
        testList.add(bean2);
        testList.add(bean3);
        testList.add(bean4);
        testList.add(bean5);
        testList.add(bean6);
        testList.add(bean7);
        testList.add(bean8);
        testList.add(bean9);

        //汉字转换成拼音
        filledData(bean1);
        // Each bean needs its sort letter set here; the view groups rows by that letter.
        filledData(bean2);
        filledData(bean3);
        filledData(bean4);
        filledData(bean5);
        filledData(bean6);
        filledData(bean7);
        filledData(bean8);
        filledData(bean9);

        // 根据a-z进行排序源数据
        Collections.sort(testList,mPinyinComparator);
        mPresenter.showUserList(testList);
    }
    /**
     * 根据名称拼音首字母设置排序字母
     */
    private  void filledData(UserListBean userListBean){
                //汉字转换成拼音
                String pinyin = mCharacterParser.getSelling(userListBean.userName);
                // The first pinyin character, upper-cased, decides the group, so "Allen" gives
                // "A". The pinyin string must be non-empty, or substring(0, 1) throws.
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if(sortString.matches("[A-Z]")){
                    userListBean.setSortLetters(sortString.toUpperCase());
                }else{
                    userListBean.setSortLetters("#");
                }
    }
}
