// Stand-in for the framework: the types a view is an agent on.
package javax.baja.nre.annotations;

public @interface AgentOn
{
  enum Preference { PREFERRED }

  String[] types();

  Preference defaultAgent();
}
