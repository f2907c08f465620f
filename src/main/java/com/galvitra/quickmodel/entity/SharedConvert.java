package com.galvitra.quickmodel.entity;

/**
 * for class shared preference convert to the java entity
 */
public interface SharedConvert<T> {
    /**
     * T is fixed by each implementation's type argument.
     */
    T convertToObject();
}
