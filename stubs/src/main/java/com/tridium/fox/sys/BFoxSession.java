// Stand-in for the framework: a session with a remote station; none is ever opened here.
package com.tridium.fox.sys;

import javax.baja.naming.BISession;
import javax.baja.sys.BObject;

public class BFoxSession extends BObject implements BISession
{
}
