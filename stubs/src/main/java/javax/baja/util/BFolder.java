// Stand-in for the framework: a plain folder of components.
package javax.baja.util;

import javax.baja.sys.BComponent;

public class BFolder extends BComponent
{
}
