/*
 * Mutable string key/value pair; both fields start as empty strings, so a getter returns null only
 * after a setter stores null.
 */
package com.bralazo.ladyscalender.db.model;

public final class KeyValue extends BaseModel {

    private String key = "";

    private String value = "";

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
