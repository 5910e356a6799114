package com.fenvinia.sensor.ui.model.device

// A row of the devices list under the name the devices screen imports.
typealias OrganizationDeviceListUI = v3.OrganizationDeviceListUI
