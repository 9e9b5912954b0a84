/*
 * A class annotation retained at runtime that carries a single required name value, which can be
 * read through reflection.
 */
package com.tj.cn.baseframework.bus.db.dbhelper.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
