/*
 * Stand-in for the auth.sdk session library of the unit's server: its
 * log, handed on to java.util.logging.
 */
package auth.sdk;

import java.util.logging.Logger;

public
class Log
{
	public static void
	unexpectedError(String msg)
	{
		Logger.getLogger("auth.sdk").severe(msg);
	}
}
