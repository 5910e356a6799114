package deviceusecases

/**
 * DeviceRepositoryHolder here and in devices names the same use case.
 */
typealias GetApiDevice = usecase.GetApiDevice
typealias ModifyApiDevice = usecase.ModifyApiDevice
/** Lists the organization devices. */
typealias DeviceRepositoryHolder = usecase.GetOrganizationDevices
/** Gets this install's organization device. */
typealias AlertRepositoryHolder = usecase.GetOrganizationDevice
/** Saves an organization device. */
typealias DeviceRepository = usecase.UpdateOrganizationDevice
