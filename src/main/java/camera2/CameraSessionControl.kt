package camera2

import java.util.concurrent.Executor

/** A camera session's control; session config updates run on [executor]. */
class CameraSessionControl(@JvmField val executor: Executor)
