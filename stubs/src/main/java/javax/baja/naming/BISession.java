// Stand-in for the framework: a connection to a station; everything here is local, so there are none.
package javax.baja.naming;

import javax.baja.sys.BIObject;

public interface BISession extends BIObject
{
}
