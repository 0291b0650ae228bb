/*
 * Stand-in for the auth.sdk session library of the unit's server (a
 * sign-in service, not rebuilt here): the token of the unit's session,
 * taken from the environment variables SUN_SUNRAY_TOKEN and
 * SUN_SUNRAY_CID that a session sets.
 */
package auth.sdk;

public
class Token
{
	public
	Token() throws InvalidSessionException
	{
		name = System.getenv("SUN_SUNRAY_TOKEN");
		if (name == null)
			throw new InvalidSessionException(
				"not in a session on a unit: SUN_SUNRAY_TOKEN is not set");
	}

	public String
	getName()
	{
		return (name);
	}

	/*
	 * The unit's id, null when unknown.
	 */
	public String
	getCID()
	{
		return (System.getenv("SUN_SUNRAY_CID"));
	}

	/*
	 * A pseudo token stands for the unit, not for its user.
	 */
	public boolean
	isPersonal()
	{
		return (!name.startsWith("pseudo."));
	}

	private final String	name;
}
