package com.estimote.sdk;

import java.util.Objects;

/**
 * Stand-in for the Estimote SDK's Region (the SDK is not served): the beacons a region names. A
 * null UUID, major or minor matches any beacon (see l.a(beacon, region)). The UUID is kept in the
 * form beacons carry (l.a(uuid)), so a region may be written with capitals or without dashes.
 * Equal by all four fields, so starting the same region twice keeps it once.
 */
public class Region {
	private final String id;
	private final String uuid;
	private final Integer major;
	private final Integer minor;

	public Region(String id, String uuid, Integer major, Integer minor)
	{
		this.id = id;
		this.uuid = uuid == null ? null : l.a(uuid);
		this.major = major;
		this.minor = minor;
	}

	public String a()
	{
		return id;
	}

	public String b()
	{
		return uuid;
	}

	public Integer c()
	{
		return major;
	}

	public Integer d()
	{
		return minor;
	}

	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof Region))
			return false;
		Region r = (Region) other;
		return Objects.equals(id, r.id) && Objects.equals(uuid, r.uuid) && Objects.equals(major, r.major) && Objects.equals(minor, r.minor);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(id, uuid, major, minor);
	}
}
