package com.galvitra.quickmodel.entity;

/**
 * to construct the java entity from preference file
 */
public class SharedConvertEntity<T> implements SharedConvert<T> {
    @Override
    public T convertToObject() {
        return null;
    }
}
