package com.alvotro.quickmode.entity;

/**
 * @description :Convert object to SharedPreferences model's entity.
 */
public interface SharedConvert<T> {

    /**
     * Implementations choose the converted form; the base class returns null.
     */
    T convertToObject();

}
