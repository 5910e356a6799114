/*
 * Lists the five ad formats the library handles; getEntries returns the entries, built once from
 * values(), in declaration order.
 */
package com.quanoria.android.apps.ads.lib.android.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AdFormat {
    InterstitialAd,
    OpenAd,
    RewardedAd,
    RewardedInterstitialAd,

    BannerAd;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
