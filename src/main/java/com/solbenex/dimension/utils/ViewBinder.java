/*
 * Sets fields by reflection. Only fields declared on the holder's own class are scanned, so
 * inherited fields are left alone. Private fields are opened with setAccessible, and a refused set
 * is rethrown as IllegalStateException.
 */
package com.solbenex.dimension.utils;

import android.view.View;

import java.lang.reflect.Field;

//把 holder 中带 @Bind(id) 的字段设为 root.findViewById(id)
public class ViewBinder {
    public static void bind(Object holder, View root) {
        for (Field field : holder.getClass().getDeclaredFields()) {
            Bind bind = field.getAnnotation(Bind.class);
            if (bind != null) {
                field.setAccessible(true);
                try {
                    field.set(holder, root.findViewById(bind.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
