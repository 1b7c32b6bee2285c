package com.alrilor.entitys;

/**
 * Gson writes the field names as the keys: {"result":..,"data":..}.
 */
public class JsonBean {
    private String result;

    private String data;

    public void setResult(String result) {
        this.result = result;
    }

    public void setData(String data) {
        this.data = data;
    }
}
