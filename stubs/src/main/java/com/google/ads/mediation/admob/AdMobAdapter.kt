// Stand-in for the AdMob mediation adapter class (play-services-ads, not usable): its class keys a request's extras.
package com.google.ads.mediation.admob

class AdMobAdapter
