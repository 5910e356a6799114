/*
 * Binds the back camera with a preview and an image-analysis use case when run. run blocks until
 * the camera provider is ready and builds both use cases at the analyzer's width and height. It
 * then puts them in one group with the shared viewport, unbinds everything at once, and binds the
 * group from a coroutine 500 ms later. Before run is called, resolutionRef must hold the analyzer
 * and scopeRef a CoroutineScope, or the casts below throw.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import analysis.FrameAnalyzer
import android.content.Context
import android.util.Size
import androidx.activity.ComponentActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import com.google.common.util.concurrent.ListenableFuture
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutorService

class CameraBindRunnable(
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    private val resolutionRef: Ref.ObjectRef<*>,
    private val viewPort: ViewPort,
    private val scopeRef: Ref.ObjectRef<*>,
    private val context: Context,
    private val localContext: Context,
    private val previewView: PreviewView,
    private val executor: ExecutorService,
    private val lifecycleOwner: ComponentActivity
) : Runnable {
    override fun run() {
        // get() blocks the calling thread until the provider future completes. A failure from the
        // future leaves run before the try block below, so it is not caught there.
        val cameraProvider = cameraProviderFuture.get()
        // The analyzer held in resolutionRef also supplies the target resolution.
        val preview = Preview.Builder()
            .setTargetResolution(
                Size(
                    (resolutionRef.element as FrameAnalyzer).width,
                    (resolutionRef.element as FrameAnalyzer).height
                )
            )
            .build()
            .apply {
                setSurfaceProvider(previewView.surfaceProvider)
            }
        // The analysis stream asks for the same size as the preview, read from the same analyzer.
        val imageAnalysis = ImageAnalysis.Builder()
            .setTargetResolution(
                Size(
                    (resolutionRef.element as FrameAnalyzer).width,
                    (resolutionRef.element as FrameAnalyzer).height
                )
            )
            .build()
            .apply {
                // The object in resolutionRef must also implement ImageAnalysis.Analyzer. Frames
                // are delivered on executor, not on the thread that calls run.
                setAnalyzer(executor, (resolutionRef.element as ImageAnalysis.Analyzer))
            }
        // The viewport set on the group makes CameraX give the preview and analysis outputs
        // matching crop rectangles.
        val useCaseGroup = UseCaseGroup.Builder()
            .setViewPort(viewPort)
            .addUseCase(preview)
            .addUseCase(imageAnalysis)
            .build()
        val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
        try {
            // This unbind runs at once, while the bind is deferred. If the scope is cancelled
            // within the 500 ms delay, the camera stays unbound.
            cameraProvider.unbindAll()
            (scopeRef.element as CoroutineScope).launch {
                delay(500)
                try {
                    cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, useCaseGroup)
                } catch (e: Exception) {
                    println(
                        "========================= whh exc2 ${e.localizedMessage} ${
                            context as? ComponentActivity
                        } ${localContext as? ComponentActivity}"
                    )
                }
            }
        } catch (e: Exception) {
            // This only catches failures from unbindAll, the scope cast or launch itself.
            println(
                "========================= whh exc ${e.localizedMessage} ${
                    context as? ComponentActivity
                } ${localContext as? ComponentActivity}"
            )
        }
    }

}
