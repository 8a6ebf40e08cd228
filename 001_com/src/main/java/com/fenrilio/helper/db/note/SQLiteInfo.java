/*
 * Class-level annotation holding a database name and version. It is kept at run time and inherited
 * by subclasses, so reflection can read it.
 */
package com.fenrilio.helper.db.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
@Documented
public @interface SQLiteInfo 
{
    String name();

    int version();
}
