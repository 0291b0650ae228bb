/*
 * Stand-in for the auth.sdk session library of the unit's server: its
 * command-line parser, handed on to gnu.getopt.  keys() gives the
 * options in command-line order; an unknown option, or one missing its
 * argument, comes back as '?' with errorOpt set to its letter.
 */
package auth.sdk;

import gnu.getopt.Getopt;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

public
class ParseOptions
{
	public char	errorOpt;

	public
	ParseOptions(String[] args, String optstring)
	{
		Getopt g = new Getopt("", args, optstring);
		int c;

		g.setOpterr(false);
		while ((c = g.getopt()) != -1) {
			if (c == '?')
				errorOpt = (char) g.getOptopt();
			values.put(Character.valueOf((char) c), g.getOptarg());
		}
	}

	public Enumeration
	keys()
	{
		return (Collections.enumeration(values.keySet()));
	}

	public Object
	getValue(Character opt)
	{
		return (values.get(opt));
	}

	private LinkedHashMap<Character, String>	values =
		new LinkedHashMap<Character, String>();
}
