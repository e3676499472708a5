/*
 * A read-only flag and value pair; the value stays raw text here, and parsing it by flag is left
 * to whoever reads it.
 */
package com.movie.heaven.been.base;

/**
 * One entry of the app config the backend serves: a flag naming the entry and its value, a JSON
 * text whose shape depends on the flag.
 */
public class BaseConfigBeen {
    private String flag;
    private String value;

    public String getFlag() {
        return flag;
    }

    public String getValue() {
        return value;
    }
}
