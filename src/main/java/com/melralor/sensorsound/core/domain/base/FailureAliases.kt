package com.melralor.sensorsound.core.domain.base

/** Why a call failed, as the screens that show failures import it. */
typealias Failure = com.melralor.sensorsound.core.common.result.AppError
