/*
 * Stand-in for the auth.sdk session library of the unit's server (a
 * sign-in service, not rebuilt here): thrown where there is no session
 * on a unit.
 */
package auth.sdk;

public
class InvalidSessionException extends Exception
{
	public
	InvalidSessionException(String msg)
	{
		super(msg);
	}
}
