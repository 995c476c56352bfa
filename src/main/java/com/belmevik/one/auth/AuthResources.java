/*
 * Private constructor keeps this empty class from ever being instantiated.
 */
package com.belmevik.one.auth;

public final class AuthResources {

    private AuthResources() {}

}
