/*
 * Holder class; its private constructor forbids creating any instances.
 */
package com.belmevik.one.network.httpclient;

public final class HttpClientResources {

    private HttpClientResources() {}

}
