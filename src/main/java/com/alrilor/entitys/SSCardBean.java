/*
 * Pairs a result code with an SSCard for Gson; the JSON member names come from its two private
 * fields.
 */
package com.alrilor.entitys;

public class SSCardBean {
    private String result;

    private SSCard result_ssCard;

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public void setResult_ssCard(SSCard result_ssCard) {
        this.result_ssCard = result_ssCard;
    }

    public SSCard getResult_ssCard() {
        return result_ssCard;
    }
}
