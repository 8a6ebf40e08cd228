package com.norlemex.illdvm.baijiacaifu;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 不混淆：标在网页通过 JavaScript 接口调用的方法上，混淆时保留其名字。
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface NotProguard {
}
