/*
 * Proximity buckets, ordered from unknown through immediate to far.
 */
package com.estimote.sdk;

public enum m
{
	UNKNOWN,
	IMMEDIATE,
	NEAR,
	FAR;
}
