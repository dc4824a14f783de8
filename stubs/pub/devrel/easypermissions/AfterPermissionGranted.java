/*
 * Stand-in for EasyPermissions' annotation of the same name (package pub.devrel.easypermissions is
 * served only in an AndroidX form). Marks the method that runs once every permission of the
 * request code is granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
