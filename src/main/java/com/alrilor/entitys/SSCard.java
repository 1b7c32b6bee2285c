/*
 * Holds the basic data of a social security card, one field for each value of the reader's reply,
 * in the same order. There are only setters and no getters. WebViewOperaTest reads the values back
 * by field name from the JSON object result_ssCard (ssNum, cardNum, name and so on), so renaming a
 * field changes the bridge's JSON keys.
 */
package com.alrilor.entitys;

/**
 * 社保卡基本信息, in the order of the reader's "0000|field|..." reply.
 */
public class SSCard {
    /** 发卡地区行政区划代码 */
    private String areaCode;

    /** 社会保障号码 */
    private String ssNum;

    /** 卡号 */
    private String cardNum;

    /** 卡识别码 */
    private String cardId;

    /** 姓名 */
    private String name;

    /** 卡复位信息 */
    private String cardResetInfo;

    /** 规范版本 */
    private String version;

    /** 发卡日期 */
    private String issueDate;

    /** 卡有效期 */
    private String validDate;

    /** 终端机编号 */
    private String terminalNum;

    /** 终端设备号 */
    private String terminalDeviceNum;

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setSsNum(String ssNum) {
        this.ssNum = ssNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCardResetInfo(String cardResetInfo) {
        this.cardResetInfo = cardResetInfo;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public void setTerminalNum(String terminalNum) {
        this.terminalNum = terminalNum;
    }

    public void setTerminalDeviceNum(String terminalDeviceNum) {
        this.terminalDeviceNum = terminalDeviceNum;
    }

    /**
     * Lists all eleven fields in reply order. An unset field prints as "null".
     */
    @Override
    public String toString() {
        return "SSCard{areaCode=" + areaCode
                + ", ssNum=" + ssNum
                + ", cardNum=" + cardNum
                + ", cardId=" + cardId
                + ", name=" + name
                + ", cardResetInfo=" + cardResetInfo
                + ", version=" + version
                + ", issueDate=" + issueDate
                + ", validDate=" + validDate
                + ", terminalNum=" + terminalNum
                + ", terminalDeviceNum=" + terminalDeviceNum + "}";
    }
}
