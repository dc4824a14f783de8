/*
 * Stand-in for Realm for Android's annotation of the same name (Realm is not served for a JVM).
 * Marks the field that identifies a stored object; the stand-in keeps one object per value.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
