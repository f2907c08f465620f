/*
 * Generic base for SharedConvert whose convertToObject always returns null for any T.
 */
package com.alvotro.quickmode.entity;

/**
 * @description : Pre-implementation {@link SharedConvert}.
 */
public class SharedConvertEntity<T> implements SharedConvert<T> {

    @Override
    public T convertToObject() {
        return null;
    }

}
