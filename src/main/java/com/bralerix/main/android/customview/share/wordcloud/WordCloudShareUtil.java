/*
 * Holds the asset path and function name the dialog uses to load and drive the word-cloud page.
 * start opens the dialog with the signed-in user's avatar, nickname and gender, and hands the
 * finished bitmap to a ShareView2. getTagString turns tags into the script argument that the page
 * function receives.
 */
package com.bralerix.main.android.customview.share.wordcloud;

import android.content.Context;

import com.bralerix.main.android.core.share.ShareView2;
import com.bralerix.main.android.common.UserSession;
import com.bralerix.main.android.databean.TagBean;
import com.bralerix.main.android.databean.UserInfoBean;

import java.util.List;

/**
 * 标签云工具
 */
public class WordCloudShareUtil {

    public static final String HTML_PATH_SHAREWORD = "file:///android_asset/wordcloud/d3.html";
    public static final String HTML_JSMETHOD_SHAREWORD = "wordCloud";

    public static void start(final Context context, final ShareView2 shareView, String tagsString, int widthPixels){
        UserInfoBean userBean = UserSession.getInstance().getUser();
        // Without a signed-in user nothing is shown.
        if(userBean!=null) {
            final WordCloudDialog wordCloudDialog = new WordCloudDialog(context, (bitmap) ->{
                        // The share text is a single space; the image carries the content.
                        shareView.setShareContent(" ", bitmap);
                        shareView.show();
                    },
                    tagsString, userBean.getHeadpicurl(), userBean.getNickname(),userBean.getSex(), widthPixels);
            wordCloudDialog.show();
        }
    }


    /**
     * 将标签转成JS数组字符串，传给网页渲染标签云使用
     */
    public static String getTagString(List<TagBean> tagList) {
        StringBuilder tagsString = new StringBuilder();
        tagsString.append("[");
        for (int i = 0; i < tagList.size(); i++) {
            //转义后再放进JS字符串字面量
            String tag = String.valueOf(tagList.get(i).getTag())
                    .replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // Every element keeps a trailing comma, so two tags give ['a','b',], which JavaScript
            // array literals accept; an empty list gives [].
            tagsString.append("'").append(tag).append("',");
        }
        tagsString.append("]");
        return tagsString.toString();
    }

}
