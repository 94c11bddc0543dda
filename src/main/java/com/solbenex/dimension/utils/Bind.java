/*
 * A field annotation with a single int value, kept at runtime so it can be read by reflection.
 */
package com.solbenex.dimension.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Bind {
    int  value();
}
