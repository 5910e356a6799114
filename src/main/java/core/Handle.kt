package core

import adevents.report
import app.ads.AdRequest2

/** Handles an ad request's outcome: it is logged. */
fun AdRequest2.handle() = report()
