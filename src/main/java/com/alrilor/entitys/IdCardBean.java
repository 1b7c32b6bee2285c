/*
 * Pairs a result code with an IDCard so that Gson serializes both together as one JSON object.
 */
package com.alrilor.entitys;

public class IdCardBean {
    private String result;

    private IDCard result_idCard;

    public void setResult(String result) {
        this.result = result;
    }

    public void setIdCard(IDCard result_idCard) {
        this.result_idCard = result_idCard;
    }

    public String getResult() {
        return result;
    }

    public IDCard getIdCard() {
        return result_idCard;
    }
}
