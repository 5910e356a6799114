package devicemodel

// A row of the devices list under the name the devices screen imports.
typealias OrganizationDeviceItem = v3.OrganizationDeviceListUI
