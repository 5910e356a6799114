package builder

internal typealias InternalBuilder = ads.AdsConfigBuilder
