package com.rennedex.works.drive.mdm.api;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Each get() builds an AuthClient from the AuthApis the provider returns.
 */
public final class AuthClient_Factory implements Factory<AuthClient> {
  private Provider<AuthApis> apiProvider;

  @Override
  public AuthClient get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Returns a new client on every call; nothing is cached.
   */
  public static AuthClient newInstance(AuthApis api) {
    return new AuthClient(api);
  }
}
