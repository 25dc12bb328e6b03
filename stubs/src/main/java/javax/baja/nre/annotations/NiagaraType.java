// Stand-in for the framework: marks a class of the component model.
package javax.baja.nre.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface NiagaraType
{
  AgentOn[] agent() default {};
}
