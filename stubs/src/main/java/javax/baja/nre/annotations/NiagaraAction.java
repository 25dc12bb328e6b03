// Stand-in for the framework: declares an action; the class keeps its hand-written slot.
package javax.baja.nre.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface NiagaraAction
{
  String name();

  int flags() default 0;

  String returnType() default "";

  String parameterType() default "";

  String defaultValue() default "";
}
