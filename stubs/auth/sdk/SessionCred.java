/*
 * Stand-in for the auth.sdk session library of the unit's server (a
 * sign-in service, not rebuilt here): the session's credential, which
 * names the session's token.
 */
package auth.sdk;

public
class SessionCred
{
	public
	SessionCred() throws InvalidSessionException
	{
		token = new Token();
	}

	public String
	getCred()
	{
		return ("token=" + token.getName());
	}

	private final Token	token;
}
