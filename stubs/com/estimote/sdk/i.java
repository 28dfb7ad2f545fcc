package com.estimote.sdk;

/**
 * Stand-in for the Estimote SDK's service-ready callback (the SDK is not served): the beacon
 * service is connected and regions may be started.
 */
public interface i {
	void a();
}
