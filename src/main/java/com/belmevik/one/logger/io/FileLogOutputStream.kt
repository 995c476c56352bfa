/*
 * Marker type for file-backed streams; it adds nothing to LogOutputStream.
 */
package com.belmevik.one.logger.io

public interface FileLogOutputStream : LogOutputStream
