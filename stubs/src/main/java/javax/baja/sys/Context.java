// Stand-in for the framework: the context handed along with a call.
package javax.baja.sys;

public interface Context
{
  Context NULL = new Context() {};
}
