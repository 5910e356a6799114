package com.melralor.sensorsound.core.domain.device

// An organization device under the name the devices screen imports.
typealias OrganizationDevice = Device
