package com.fenvinia.sensor.ui.screen.users.details

import app.preferences2.DeviceStore

/** The id of the stored current organization, whose users these screens show. */
fun DeviceStore.getOrganizationId(): Long = currentOrganizationId
