// Stand-in for the framework: declares a property; the class keeps its hand-written slot.
package javax.baja.nre.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Repeatable(NiagaraProperties.class)
public @interface NiagaraProperty
{
  String name();

  String type();

  String defaultValue();

  int flags() default 0;

  Facet[] facets() default {};
}
