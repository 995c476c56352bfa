package com.belmevik.one.logger.io

/**
 * See [DefaultConsoleLogOutputStream.logToConsole]
 * */
public interface ConsoleLogOutputStream : LogOutputStream
