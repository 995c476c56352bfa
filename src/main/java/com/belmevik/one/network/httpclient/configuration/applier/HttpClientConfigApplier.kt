/*
 * Marker interface with no members; it serves only as a common type.
 */
package com.belmevik.one.network.httpclient.configuration.applier

public interface HttpClientConfigApplier
