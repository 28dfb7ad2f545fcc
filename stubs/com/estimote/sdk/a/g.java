package com.estimote.sdk.a;

/**
 * Stand-in for the Estimote SDK's precondition check (the SDK is not served).
 */
public class g {
	// Throws IllegalArgumentException with the message when the expression is false
	public static void a(boolean expression, String message)
	{
		if (!expression)
			throw new IllegalArgumentException(message);
	}
}
