// Stand-in for the framework: the station's Services folder.
package javax.baja.util;

import javax.baja.sys.BComponent;

public class BServiceContainer extends BComponent
{
}
