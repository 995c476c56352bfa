/*
 * Builds ApiResponseSupporter.Provider objects for Dagger. get() takes a LoginSupporter from the
 * injected provider and hands it to newInstance, which wraps it in a new Provider, so each get()
 * call returns a distinct instance.
 */
package com.belmevik.core.network.handler;

import javax.inject.Provider;

import com.belmevik.core.network.auth.LoginSupporter;

import dagger.internal.Factory;

public final class ApiResponseSupporter_Provider_Factory implements Factory<ApiResponseSupporter.Provider> {
  private Provider loginSupporterProvider;

  public ApiResponseSupporter_Provider_Factory(Provider loginSupporterProvider) {
    this.loginSupporterProvider = loginSupporterProvider;
  }

  @Override
  public ApiResponseSupporter.Provider get() {
    // The raw provider is cast unchecked, so a binding of another type fails here with
    // ClassCastException.
    return newInstance((LoginSupporter) loginSupporterProvider.get());
  }

  public static ApiResponseSupporter.Provider newInstance(LoginSupporter loginSupporter) {
    return new ApiResponseSupporter.Provider(loginSupporter);
  }
}
