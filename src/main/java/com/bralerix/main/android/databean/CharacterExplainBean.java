/*
 * Holds the numbers and nested beans for one user's character profile. These are the user's point
 * value, the thresholds for the emotion, plan and success cards, the count of answered questions,
 * and the dictionary, analysis, emotion and plan beans. It is a plain holder: each getter returns
 * its field and each setter assigns it, with no checks and no comparison between values.
 */
package com.bralerix.main.android.databean;

public class CharacterExplainBean {
    /**
     * 用户的魔法值
     */
    private int userPoint;
    /**
     * 用户在字符字典中的介绍
     */
    private UserDicBean userDictionary;
    /**
     * 性格解析
     */
    private PlayStarAnalysisBean characterExplain;
    /**
     * 性格情绪卡需要的魔法值
     */
    private int emotionKcardNeedPoint;
    /**
     * 计划卡需要的题目数目
     */
    private int planKcardNeedsAnswerNum;
    /**
     * 后台返回的回答题目的数目
     */
    private int hasAnswerNum;
    /**
     * 成功卡需要的魔法值
     */
    private int succKcardNeedPoint;
    /**
     * 性格字符情感
     */
    private CharacterEmotionBean characterEmotion;
    /**
     * 性格字符计划
     */
    private CharacterPlanBean characterPlan;

    /**
     * The int fields read 0 and the bean fields read null until they are set.
     */
    public int getUserPoint() {
        return userPoint;
    }

    public void setUserPoint(int userPoint) {
        this.userPoint = userPoint;
    }

    public UserDicBean getUserDictionary() {
        return userDictionary;
    }

    public void setUserDictionary(UserDicBean userDictionary) {
        this.userDictionary = userDictionary;
    }

    public PlayStarAnalysisBean getCharacterExplain() {
        return characterExplain;
    }

    public void setCharacterExplain(PlayStarAnalysisBean characterExplain) {
        this.characterExplain = characterExplain;
    }

    /**
     * No method here checks userPoint against this value or against succKcardNeedPoint.
     */
    public int getEmotionKcardNeedPoint() {
        return emotionKcardNeedPoint;
    }

    public void setEmotionKcardNeedPoint(int emotionKcardNeedPoint) {
        this.emotionKcardNeedPoint = emotionKcardNeedPoint;
    }

    /**
     * A count of answers, not points, unlike the other thresholds; nothing in this class compares
     * it with hasAnswerNum.
     */
    public int getPlanKcardNeedsAnswerNum() {
        return planKcardNeedsAnswerNum;
    }

    public void setPlanKcardNeedsAnswerNum(int planKcardNeedsAnswerNum) {
        this.planKcardNeedsAnswerNum = planKcardNeedsAnswerNum;
    }

    public int getHasAnswerNum() {
        return hasAnswerNum;
    }

    public void setHasAnswerNum(int hasAnswerNum) {
        this.hasAnswerNum = hasAnswerNum;
    }

    public int getSuccKcardNeedPoint() {
        return succKcardNeedPoint;
    }

    public void setSuccKcardNeedPoint(int succKcardNeedPoint) {
        this.succKcardNeedPoint = succKcardNeedPoint;
    }

    public CharacterEmotionBean getCharacterEmotion() {
        return characterEmotion;
    }

    public void setCharacterEmotion(CharacterEmotionBean characterEmotion) {
        this.characterEmotion = characterEmotion;
    }

    public CharacterPlanBean getCharacterPlan() {
        return characterPlan;
    }

    public void setCharacterPlan(CharacterPlanBean characterPlan) {
        this.characterPlan = characterPlan;
    }
}
