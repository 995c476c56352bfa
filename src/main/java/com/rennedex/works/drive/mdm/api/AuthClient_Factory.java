/*
 * Dagger factory for AuthClient. Each get call asks the stored provider for an AuthApis and hands
 * it to newInstance, and create wraps a provider in a new factory.
 */
package com.rennedex.works.drive.mdm.api;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AuthClient_Factory implements Factory<AuthClient> {
  private Provider<AuthApis> apiProvider;

  public AuthClient_Factory(Provider<AuthApis> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AuthClient get() {
    return newInstance(apiProvider.get());
  }

  public static AuthClient_Factory create(Provider<AuthApis> apiProvider) {
    return new AuthClient_Factory(apiProvider);
  }

  public static AuthClient newInstance(AuthApis api) {
    return new AuthClient(api);
  }
}
