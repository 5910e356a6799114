package com.melralor.sensorsound.core.domain.message

/** Something a view model asks its screen to tell the user. */
abstract class Message
