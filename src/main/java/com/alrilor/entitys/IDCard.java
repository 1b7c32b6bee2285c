/*
 * Holds one ID card read, filled by BasicOper from the reader's reply. The fields kept depend on
 * the read mode: BasicOperTest shows that mode 0 leaves photoData as an empty array rather than
 * null, mode 1 adds the photo both as hex text and as bytes, mode 2 leaves the text fields null
 * and puts only the fingerprint hex into extraData, and mode 3 fills everything. The setters and
 * getters store and return the given objects and do no checking, so any field may be null.
 */
package com.alrilor.entitys;

import java.util.Arrays;

/**
 * 身份证信息, filled by BasicOper from the reader's "0000|field|..." reply.
 */
public class IDCard {
    /** 姓名 */
    private String name;

    /** 性别 */
    private String sex;

    /** 民族 */
    private String nation;

    /** 出生日期 */
    private String birthday;

    /** 住址 */
    private String address;

    /** 公民身份号码 */
    private String id;

    /** 签发机关 */
    private String office;

    /** 有效期起始日期 */
    private String startTime;

    /** 有效期截止日期 */
    private String endTime;

    /** 照片数据的十六进制文本 */
    private String photoDataHexStr;

    /** 照片数据 */
    private byte[] photoData;

    /** 指纹数据 */
    private byte[] fingerprintData;

    /** 附加数据（模式2为指纹数据） */
    private String extraData;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNation() {
        return nation;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getOffice() {
        return office;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setPhotoDataHexStr(String photoDataHexStr) {
        this.photoDataHexStr = photoDataHexStr;
    }

    public String getPhotoDataHexStr() {
        return photoDataHexStr;
    }

    public void setPhotoData(byte[] photoData) {
        this.photoData = photoData;
    }

    /**
     * Returns the stored array itself, so a caller that changes its bytes changes this object too.
     */
    public byte[] getPhotoData() {
        return photoData;
    }

    public void setFingerprintData(byte[] fingerprintData) {
        this.fingerprintData = fingerprintData;
    }

    /**
     * Returns the stored array itself, just as getPhotoData does.
     */
    public byte[] getFingerprintData() {
        return fingerprintData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * Arrays.toString prints each byte array as a bracketed list of signed decimal values, and
     * prints "null" for an array that was never set.
     */
    @Override
    public String toString() {
        return "IDCard{name=" + name
                + ", sex=" + sex
                + ", nation=" + nation
                + ", birthday=" + birthday
                + ", address=" + address
                + ", id=" + id
                + ", office=" + office
                + ", startTime=" + startTime
                + ", endTime=" + endTime
                + ", photoDataHexStr=" + photoDataHexStr
                + ", photoData=" + Arrays.toString(photoData)
                + ", fingerprintData=" + Arrays.toString(fingerprintData)
                + ", extraData=" + extraData + "}";
    }
}
