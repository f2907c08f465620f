package com.alvotro.quickmode.app;

/**
 * Gives a fragment (or any component) its host context already converted to the type it needs.
 *
 * @param <T> the host type
 */
public interface IContextConvert<T> {

    T getActivityContext();
}
