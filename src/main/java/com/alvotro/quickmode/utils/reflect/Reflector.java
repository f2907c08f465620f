package com.alvotro.quickmode.utils.reflect;

import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Field and instance helpers shared by the reflective converters.
 */
public class Reflector {

    /**
     * Which fields of a model take part in a conversion.
     */
    public enum ReflectType {
        /**
         * Every instance field of the class and its super classes (static, transient and
         * compiler-made fields left out), super class fields first.
         */
        DEFAULT
    }

    private Reflector() {
    }

    /**
     * Returns the fields of clazz that the reflect type selects, made accessible.
     */
    public static List<Field> obtainFields(Class<?> clazz, ReflectType reflectType) {
        List<Class<?>> hierarchy = new ArrayList<Class<?>>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Creates an instance of clazz through its no-argument constructor, or without running a
     * constructor when it has none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(Class<T> clazz) throws IllegalAccessException {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            // no default constructor: fall through to allocation without one
        } catch (ReflectiveOperationException e) {
            IllegalAccessException exception = new IllegalAccessException("cannot create " + clazz.getName());
            exception.initCause(e);
            throw exception;
        }
        try {
            return UnsafeAllocator.create().newInstance(clazz);
        } catch (Exception e) {
            IllegalAccessException exception = new IllegalAccessException("cannot create " + clazz.getName());
            exception.initCause(e);
            throw exception;
        }
    }

}
