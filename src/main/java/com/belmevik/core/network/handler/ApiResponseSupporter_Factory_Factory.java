/*
 * Builds ApiResponseSupporter.Factory objects for Dagger. get() reads an
 * ApiResponseSupporter.Provider and a Map from the two injected providers and passes them to
 * newInstance, which constructs a new Factory on every call.
 */
package com.belmevik.core.network.handler;

import javax.inject.Provider;

import dagger.internal.Factory;

import java.util.Map;

public final class ApiResponseSupporter_Factory_Factory implements Factory<ApiResponseSupporter.Factory> {
  private Provider providerProvider;

  private Provider mapProvider;

  public ApiResponseSupporter_Factory_Factory(Provider providerProvider, Provider mapProvider) {
    this.providerProvider = providerProvider;
    this.mapProvider = mapProvider;
  }

  @Override
  public ApiResponseSupporter.Factory get() {
    // The providers are raw, so these casts are unchecked and throw ClassCastException if a
    // binding yields another type.
    return newInstance((ApiResponseSupporter.Provider) providerProvider.get(), (Map) mapProvider.get());
  }

  public static ApiResponseSupporter.Factory newInstance(ApiResponseSupporter.Provider provider,
      Map map) {
    return new ApiResponseSupporter.Factory(provider, map);
  }
}
