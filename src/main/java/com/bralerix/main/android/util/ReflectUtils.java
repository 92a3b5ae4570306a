/*
 * Reflection helpers that build an instance of a subclass's generic type argument or load a class
 * by name. Each prints the stack trace of a failure it catches and returns null.
 */
package com.bralerix.main.android.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.ParameterizedType;

public class ReflectUtils {

    public static <T> T newTypeArgumentInstance(Object object, int index) {
        try {
            // For class Foo extends Base<Bar>, index 0 yields a new Bar through its no-arg
            // constructor. A superclass without type arguments fails the cast and gives null. An
            // index past the arguments throws uncaught.
            ParameterizedType paramType = (ParameterizedType) object.getClass().getGenericSuperclass();
            return (T) ((Class<?>) paramType.getActualTypeArguments()[index]).newInstance();
        } catch (InstantiationException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassCastException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    public static Class<?> loadClass(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return clazz;
    }
}
