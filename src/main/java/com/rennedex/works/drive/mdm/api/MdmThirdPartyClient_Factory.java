/*
 * Dagger factory for MdmThirdPartyClient. Each get call asks the stored provider for an
 * MdmThirdPartyApis and passes it to newInstance, which calls the client constructor.
 */
package com.rennedex.works.drive.mdm.api;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MdmThirdPartyClient_Factory implements Factory<MdmThirdPartyClient> {
  private Provider<MdmThirdPartyApis> apiProvider;

  public MdmThirdPartyClient_Factory(Provider<MdmThirdPartyApis> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MdmThirdPartyClient get() {
    return newInstance(apiProvider.get());
  }

  public static MdmThirdPartyClient newInstance(MdmThirdPartyApis api) {
    return new MdmThirdPartyClient(api);
  }
}
