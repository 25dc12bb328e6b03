// Stand-in for the framework: a component that the station starts as a service.
package javax.baja.sys;

public interface BIService extends BIObject
{
  Type[] getServiceTypes();

  void serviceStarted() throws Exception;

  void serviceStopped() throws Exception;
}
