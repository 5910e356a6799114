package app.capture

/** CameraX's output edge of a processing node, under the name the shared callbacks use. */
typealias OutputSink = androidx.camera.core.processing.SurfaceEdge
