// Stand-in for the framework's annotation of the same name, which can't be had here.
package ilog.views.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Names a call whose warning is expected at the annotated method.
 */
@Target(ElementType.METHOD)
public @interface NoWarning {
	String value();
}
