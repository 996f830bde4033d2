// Stand-in for Kuaishou (快手) ad SDK class com.kwad.sdk.api.KsVideoPlayConfig: the type of the (always null) play config the project passes.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
