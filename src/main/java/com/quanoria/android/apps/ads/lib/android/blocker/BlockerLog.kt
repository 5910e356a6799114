package com.quanoria.android.apps.ads.lib.android.blocker

import logging.HaloLogger

/** Logs a warning of the blocker. */
internal fun logW(message: String) = HaloLogger.instance.warn("halo_ads_lib", message)
