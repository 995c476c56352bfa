package com.belmevik.ocr.bridge_interface.config;

/**
 * Settings of the business card flow, given by the host app through BusinessCardConfigBuilder.build(), which
 * hands the built config to build(); the network and view code read it back through getConfig().
 */
public interface Config {

    String getUserAgent();

    String getDeviceLanguage();

    String getAcceptLanguages();

    /** The server type's name (ALPHA, STAGE, REAL), turned into the API's base URL. */
    String getServerType();

    String getCaptureGuide();

    String getPreviewGuide();

    static void build(Config config) {
        Holder.config = config;
    }

    static Config getConfig() {
        return Holder.config;
    }

    final class Holder {
        private static volatile Config config;

        private Holder() {
        }
    }
}
