/*
 * Holds one analysis record as private fields, each with a getter and setter. The fields are an id
 * and a character type, a run of title and content string pairs, a deletion flag, two long
 * timestamps and three succ strings. The only logic is getAnalysisContent, which joins
 * majorContent and minorContent into one string. Every other accessor stores or returns its field
 * unchanged.
 */
package com.bralerix.main.android.databean;

import android.text.TextUtils;

public class PlayStarAnalysisBean {
    private int id;
    private int charactertype;
    private String majorTitle;
    private String majorContent;
    private String minorContent;
    private String blindContent;
    private String energyTitle;
    private String energyContent;
    private String unenergyTitle;
    private String unenergyContent;
    private String adjustTitle;
    private String adjustContent;
    private String nebulaTitle;
    private String nebulaContent;
    /**
     * isdelete is an int, not a boolean, and its accessors accept any value.
     */
    private int isdelete;
    /**
     * Both timestamps are longs stored as given, with no unit applied or checked.
     */
    private long createtime;
    private long updatetime;

    /**
     * The succ fields stand apart from the title and content pairs, and getAnalysisContent reads
     * none of them.
     */
    private String succDescription;
    private String succTips;
    private String succScene;

    /**
     * Joins majorContent and minorContent with one blank line between them. For example, major A
     * and minor B give A, a blank line, then B, while a null or empty minor yields A alone.
     */
    public String getAnalysisContent() {
        // majorContent must be set, because new StringBuffer(null) throws NullPointerException,
        // whereas an empty string just gives an empty start.
        StringBuffer content = new StringBuffer(majorContent);
        // TextUtils.isEmpty treats null and zero length alike, so neither one adds the separator.
        if (!TextUtils.isEmpty(minorContent))   content.append("\n\n").append(minorContent);

        return content.toString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCharactertype() {
        return charactertype;
    }

    public void setCharactertype(int charactertype) {
        this.charactertype = charactertype;
    }

    public String getMajorTitle() {
        return majorTitle;
    }

    public void setMajorTitle(String majorTitle) {
        this.majorTitle = majorTitle;
    }

    public String getMajorContent() {
        return majorContent;
    }

    public void setMajorContent(String majorContent) {
        this.majorContent = majorContent;
    }

    public String getMinorContent() {
        return minorContent;
    }

    public void setMinorContent(String minorContent) {
        this.minorContent = minorContent;
    }

    /**
     * blindContent, like the energy, unenergy, adjust and nebula pairs, is only stored and
     * returned, and no method here combines it.
     */
    public String getBlindContent() {
        return blindContent;
    }

    public void setBlindContent(String blindContent) {
        this.blindContent = blindContent;
    }

    public String getEnergyTitle() {
        return energyTitle;
    }

    public void setEnergyTitle(String energyTitle) {
        this.energyTitle = energyTitle;
    }

    public String getEnergyContent() {
        return energyContent;
    }

    public void setEnergyContent(String energyContent) {
        this.energyContent = energyContent;
    }

    public String getUnenergyTitle() {
        return unenergyTitle;
    }

    public void setUnenergyTitle(String unenergyTitle) {
        this.unenergyTitle = unenergyTitle;
    }

    public String getUnenergyContent() {
        return unenergyContent;
    }

    public void setUnenergyContent(String unenergyContent) {
        this.unenergyContent = unenergyContent;
    }

    public String getAdjustTitle() {
        return adjustTitle;
    }

    public void setAdjustTitle(String adjustTitle) {
        this.adjustTitle = adjustTitle;
    }

    public String getAdjustContent() {
        return adjustContent;
    }

    public void setAdjustContent(String adjustContent) {
        this.adjustContent = adjustContent;
    }

    public String getNebulaTitle() {
        return nebulaTitle;
    }

    public void setNebulaTitle(String nebulaTitle) {
        this.nebulaTitle = nebulaTitle;
    }

    public String getNebulaContent() {
        return nebulaContent;
    }

    public void setNebulaContent(String nebulaContent) {
        this.nebulaContent = nebulaContent;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getSuccDescription() {
        return succDescription;
    }

    public void setSuccDescription(String succDescription) {
        this.succDescription = succDescription;
    }

    public String getSuccTips() {
        return succTips;
    }

    public void setSuccTips(String succTips) {
        this.succTips = succTips;
    }

    public String getSuccScene() {
        return succScene;
    }

    public void setSuccScene(String succScene) {
        this.succScene = succScene;
    }
}
