/* Stand-in for the foundation module's ReflectUtil: clears a destroyed page's references. */
package com.huawei.hwmfoundation.utils.reflect;

import com.huawei.hwmlogger.HCLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reflection helpers.
 */
public final class ReflectUtil {
    private static final String TAG = ReflectUtil.class.getSimpleName();

    private ReflectUtil() {
    }

    /**
     * Sets to null the instance reference fields that the object's own classes declare. It stops
     * at the common UI base classes and at framework classes, whose fields it never touches.
     *
     * @param object the object; null is ignored
     */
    public static void setFieldsNull(Object object) {
        for (Class<?> type = object == null ? null : object.getClass(); isProjectClass(type);
            type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(object, null);
                } catch (Throwable throwable) {
                    HCLog.w(TAG, "cannot clear " + field.getName() + ": " + throwable);
                }
            }
        }
    }

    private static boolean isProjectClass(Class<?> type) {
        if (type == null) {
            return false;
        }
        String name = type.getName();
        return !name.startsWith("android.") && !name.startsWith("java.")
            && !name.startsWith("com.huawei.hwmcommonui.");
    }
}
