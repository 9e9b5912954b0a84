/*
 * A field annotation retained at runtime that carries a required fieldName, a FieldType defaulting
 * to TEXT, and a primaryKey flag defaulting to false.
 */
package com.tj.cn.baseframework.bus.db.dbhelper.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String fieldName();
    FieldType type() default FieldType.TEXT;
    boolean primaryKey() default false;
}
