/*
 * Empty final class whose private constructor prevents any instantiation.
 */
package com.belmevik.one.logger;

public final class LoggerResources {

    private LoggerResources() {}

}
