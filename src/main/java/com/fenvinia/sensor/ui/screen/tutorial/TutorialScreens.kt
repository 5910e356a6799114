/*
 * The tutorial's pager and the entry points that reach it. TutorialScreen and TutorialTheme invoke
 * their content with the caller's composer and changed flags, and the page entry points forward
 * unchanged to TutorialComposables. TutorialPager keeps the route, pairing role, page count and
 * title as remembered state, reruns effects when the route or role changes, and picks each page's
 * content from the page index and the route. Microphone and camera grants are held as state
 * updated by their launchers. The pairing page either shows this device's QR code or feeds camera
 * frames to a FrameAnalyzer to scan another's.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import analysis.FrameAnalyzer
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.R
import app.res.StringResources
import kotlinx.coroutines.CoroutineScope
import standin.camera.CameraStandIn
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref

/**
 * The tutorial's screens, entered from the activity's composition with its composer: the pager of
 * pages (an intro with the permissions and the three routes, then the route's pages) and the theme.
 */
object TutorialScreens {

    @JvmStatic
    fun TutorialScreen(
        onClose: () -> Unit,
        onAlertLevel: () -> Unit,
        onName: () -> Unit,
        modifier: Modifier?,
        viewModel: TutorialViewModel,
        activity: ComponentActivity,
        composer: Composer,
        changed: Int
    ) = runComposable(composer, changed) {
        // A null modifier becomes the plain Modifier before the pager, which chains fillMaxSize
        // and padding onto it.
        TutorialPager(onClose, onAlertLevel, onName, modifier ?: Modifier, viewModel, activity)
    }

    @JvmStatic
    fun TutorialTheme(content: (Any?, Any?) -> Unit, composer: Composer, changed: Int) =
        runComposable(composer, changed) {
            // content receives the composer current inside MaterialTheme and a changed value of 0,
            // so it is drawn in the theme.
            MaterialTheme { content(currentComposer, 0) }
        }

    // The pages of the tutorial pager (TutorialPagerContent), under the names it calls them by.
    @JvmStatic
    fun IntroPage(onDevice: () -> Unit, onEmail: () -> Unit, onHistory: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int) =
        TutorialComposables.TutorialWrapper(onDevice, onEmail, onHistory, modifier, composer, changed)

    /**
     * Forwards every argument, in order, to TutorialComposables.TutorialFullScreen.
     */
    @JvmStatic
    fun QrCodePage(
        page: Int, bitmap: android.graphics.Bitmap?, generating: Boolean, title: String, pairingCode: String, role: MasterSlaveRoute,
        onPage: (Any?) -> Unit, onShared: (Any?) -> Unit, onScanned: (Any?) -> Unit, onContinue: () -> Unit,
        onSubmit: () -> Unit, onRemindMeLater: () -> Unit, onBack: () -> Unit, onRole: (Any?) -> Unit,
        activity: ComponentActivity, modifier: Modifier?, composer: Composer, changed: Int
    ) = TutorialComposables.TutorialFullScreen(page, bitmap, generating, title, pairingCode, role, onPage, onShared, onScanned,
        onContinue, onSubmit, onRemindMeLater, onBack, onRole, activity, modifier, composer, changed)

    @JvmStatic
    fun SummaryPage(title: String, description: String, onNext: () -> Unit, onSkip: () -> Unit, onDismiss: () -> Unit,
                    isLast: Boolean, modifier: Modifier?, composer: Composer, changed: Int) =
        TutorialComposables.TutorialDialog(title, description, onNext, onSkip, onDismiss, isLast, modifier, composer, changed)

    @JvmStatic
    fun ContinuePage(onNext: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int) =
        TutorialComposables.TutorialFooter(onNext, modifier, composer, changed)

    /**
     * Forwards to TutorialSection, whose field shows text as given and only reports edits through
     * onChange.
     */
    @JvmStatic
    fun TextInputPage(text: String, onChange: (Any?) -> Unit, onNext: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int) =
        TutorialComposables.TutorialSection(text, onChange, onNext, modifier, composer, changed)

    /** Runs content in the composition that composer is building. */
    @Suppress("UNCHECKED_CAST")
    private fun runComposable(composer: Composer, changed: Int, content: @Composable () -> Unit) =
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
}

/**
 * Holds the screen state as remembered values: the route starts at PUSH, the pairing role at
 * MASTER, the page count at 4, the title at the tutorial text, and the picked role text empty.
 * With four pages, indexes 0 to 3 map to the intro, two route pages and the closing page chosen in
 * the when below.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun TutorialPager(
    onClose: () -> Unit,
    onAlertLevel: () -> Unit,
    onName: () -> Unit,
    modifier: Modifier,
    viewModel: TutorialViewModel,
    activity: ComponentActivity
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val route = remember { mutableStateOf(TutorialRoute.PUSH) }
    val masterSlave = remember { mutableStateOf(MasterSlaveRoute.MASTER) }
    val pagesCount = remember { mutableStateOf(4) }
    val title = remember { mutableStateOf(context.getString(StringResources.tutorial)) }
    // rememberPagerState keeps this lambda and asks it for the count; the lambda goes through
    // pageCount, which is built on pagesCount, and casts the result to Int.
    val pageCount = remember { StateValueSupplier(pagesCount, 1) }
    val pagerState = rememberPagerState { pageCount.invoke() as Int }
    // Remembered once, these setters stay the same objects across recompositions, so the callbacks
    // built from them stay stable. The casts let route and masterSlave go where a
    // MutableState<Any?> is expected.
    val onRoute = remember { TutorialStateSetter(route as MutableState<Any?>, 2) }
    val onMasterSlave = remember { TutorialStateSetter(masterSlave as MutableState<Any?>, 3) }
    // Empty until a role is picked; while it is empty, PairingPage shows only its two role
    // buttons.
    val role = remember { mutableStateOf("") }
    val onRole = remember { TutorialStateSetter(role as MutableState<Any?>, 0) }

    // Reruns on each route change, cancelling any run still going for the previous route.
    LaunchedEffect(route.value) {
        updatePagesCount(route.value, pagesCount)
        logRoute(route)
    }
    // Keyed on both route and role, so switching either one reruns the pager effect with the
    // latest title state.
    LaunchedEffect(route.value, masterSlave.value) {
        runPagerEffect(pagerState, route.value, masterSlave.value, context, title)
    }

    // While the screen is resumed, the view model watches the group for a newly paired device.
    val owner = remember { mutableStateOf<LifecycleOwner>(activity) }
    // Remembered, so the effect below gets the same callback object across recompositions.
    val lifecycleCallback = remember { mutableStateOf<Any>(TutorialCallback(viewModel, 0)) }
    // Keyed on activity, so the effect runs once for the activity, and its disposal runs when this
    // pager leaves the composition or the activity changes.
    DisposableEffect(activity) {
        TutorialEffectHandler(2, owner, lifecycleCallback).invoke(this) as DisposableEffectResult
    }
    // Once the group has changed, the pairing is done and the last page follows.
    val paired = remember { mutableStateOf(false) }
    // Collected as state, so each new value of viewModel.loading recomposes and restarts the
    // effect below.
    val groupChanged by viewModel.loading.collectAsState()
    LaunchedEffect(groupChanged) {
        TutorialEffectHandler(3, TutorialClickAction(scope, pagerState, 0), paired).invoke(groupChanged)
    }

    // Checked once, on first composition. After that the value changes only through the launcher's
    // result, so a grant made elsewhere while this screen stays composed is not seen.
    val audioGranted = remember { mutableStateOf(granted(activity, Manifest.permission.RECORD_AUDIO)) }
    val audioLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
        TutorialEffectHandler(3, { }, audioGranted).invoke(result)
    }
    val cameraGranted = remember { mutableStateOf(granted(activity, Manifest.permission.CAMERA)) }
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
        TutorialEffectHandler(3, { }, cameraGranted).invoke(result)
    }
    // The notification request's result is not kept; the button stays shown whatever the user
    // answers.
    val notificationsLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }

    Column(modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(title.value, Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            TextButton(onClick = onClose) { Text(stringResource(R.string.skip)) }
        }
        // Swiping is off, so the page moves only when code scrolls pagerState.
        HorizontalPager(state = pagerState, userScrollEnabled = false, modifier = Modifier.weight(1f)) { page ->
            Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Branches are tried in order, so the route decides pages 1 and 2. With route
                // EMAIL, page 1 is EmailPage and page 2 only a next button; with HISTORY both are
                // only next buttons. Every index from 3 up is the closing page.
                when {
                    page == 0 -> {
                        Text(stringResource(R.string.permissions), style = MaterialTheme.typography.titleMedium)
                        Button(onClick = TutorialPermissionAction({ }, audioLauncher, audioGranted, 2) as () -> Unit) {
                            Text(stringResource(R.string.enable_mic))
                        }
                        Button(onClick = StateValueSupplier(cameraLauncher, 0) as () -> Unit) {
                            Text(stringResource(R.string.camera))
                        }
                        // POST_NOTIFICATIONS exists from API 33 on; below that level the button is
                        // not shown at all.
                        if (Build.VERSION.SDK_INT >= 33) {
                            Button(onClick = { notificationsLauncher.launch(Manifest.permission.POST_NOTIFICATIONS) }) {
                                Text(stringResource(R.string.notifications))
                            }
                        }
                        Text(stringResource(R.string.how_to_use_app), style = MaterialTheme.typography.titleMedium)
                        // The three route buttons differ only in the index given to
                        // TutorialRouteAction: 0, 1 and 2, in the order device, e-mail, history.
                        Button(onClick = TutorialRouteAction(onRoute, scope, pagerState, 0) as () -> Unit) {
                            Text(stringResource(R.string.device))
                        }
                        Button(onClick = TutorialRouteAction(onRoute, scope, pagerState, 1) as () -> Unit) {
                            Text(stringResource(R.string.email))
                        }
                        Button(onClick = TutorialRouteAction(onRoute, scope, pagerState, 2) as () -> Unit) {
                            Text(stringResource(R.string.history))
                        }
                    }
                    // On page 1 for PUSH, the name and alert level buttons call the onName and
                    // onAlertLevel passed to TutorialScreen.
                    page == 1 && route.value == TutorialRoute.PUSH -> DevicePage(viewModel, onName, onAlertLevel, TutorialClickAction(scope, pagerState, 1) as () -> Unit)
                    page == 1 && route.value == TutorialRoute.EMAIL -> EmailPage(viewModel, scope, pagerState)
                    page == 1 -> Button(onClick = TutorialClickAction(scope, pagerState, 1) as () -> Unit) { Text(stringResource(R.string.next)) }
                    // onPick receives 0 from PairingPage's master button and 1 from its slave
                    // button; onScanned is built around viewModel.onQr.
                    page == 2 && route.value == TutorialRoute.PUSH -> PairingPage(
                        viewModel, activity, masterSlave.value, role.value, cameraGranted.value,
                        onPick = { index -> TutorialRouteSelector(onMasterSlave, { _: Int -> }, onRole, context, index).invoke() },
                        onCamera = StateValueSupplier(cameraLauncher, 0) as () -> Unit,
                        onScanned = TutorialSelectionHandler({ uuid: UUID -> viewModel.onQr(uuid) }, 0, scope, pagerState),
                        onNext = TutorialClickAction(scope, pagerState, 2) as () -> Unit
                    )
                    page == 2 -> Button(onClick = TutorialClickAction(scope, pagerState, 2) as () -> Unit) { Text(stringResource(R.string.next)) }
                    else -> {
                        Text(stringResource(R.string.lets_start), style = MaterialTheme.typography.titleMedium)
                        // Starting the measurement goes through the same microphone permission
                        // action as the intro's microphone button, with viewModel.startMeasurement
                        // as its action.
                        Button(onClick = TutorialPermissionAction({ viewModel.startMeasurement() }, audioLauncher, audioGranted, 2) as () -> Unit) {
                            Text(stringResource(R.string.start_measurement))
                        }
                        // Finish is built from the view model and onClose together.
                        Button(onClick = TutorialClickAction(viewModel, onClose, 3) as () -> Unit) {
                            Text(stringResource(R.string.finish))
                        }
                    }
                }
            }
        }
    }
}

/** This device's name and alert level, each changed through its dialog. */
@Composable
private fun DevicePage(viewModel: TutorialViewModel, onName: () -> Unit, onAlertLevel: () -> Unit, onNext: () -> Unit) {
    // Both flows are collected as state, so a name or device change made in a dialog shows on
    // recomposition.
    val name by viewModel.name.collectAsState()
    val level by viewModel.device.collectAsState()
    Text(stringResource(R.string.setup_dev_name))
    // An empty name shows the set-name prompt instead, so the button is never blank.
    Button(onClick = onName, modifier = Modifier.fillMaxWidth()) { Text(name.ifEmpty { stringResource(R.string.set_device_name) }) }
    Text(stringResource(R.string.setup_threshold_alert))
    // The button's RowScope is handed to the content built from the current device value.
    Button(onClick = onAlertLevel, modifier = Modifier.fillMaxWidth()) { AlertLevelButtonContent(level, 0)(this) }
    Button(onClick = onNext) { Text(stringResource(R.string.next)) }
}

/** The e-mail address alerts go to; only a valid address passes. */
@Composable
private fun EmailPage(viewModel: TutorialViewModel, scope: CoroutineScope, pagerState: PagerState) {
    val context = LocalContext.current
    // The typed address is local to this page and starts empty each time the page is composed
    // again.
    val email = remember { mutableStateOf("") }
    val saved by viewModel.error.collectAsState()
    Text(stringResource(R.string.provide_email_address_to_send))
    OutlinedTextField(value = email.value, onValueChange = { email.value = it }, label = { Text(stringResource(R.string.enter_your_email)) })
    // A non-null text from viewModel.error shows under the field; null shows nothing.
    saved?.let { Text(it) }
    // Saves the address in the view model first, then runs the action built from scope and
    // pagerState.
    val onValid = { value: String ->
        viewModel.setEmail(value)
        TutorialPermissionAction({ }, scope, pagerState, 0).invoke()
        Unit
    }
    // Send does not call onValid itself; it hands onValid, the context and the typed state to
    // TutorialPermissionAction.
    Button(onClick = { TutorialPermissionAction(onValid, context, email, 1).invoke() }) { Text(stringResource(R.string.send)) }
}

/**
 * Pairing: this device shows its QR code (master), or scans another device's code (slave), whose
 * UUID joins that device to this one's group.
 */
@Composable
private fun PairingPage(
    viewModel: TutorialViewModel,
    activity: ComponentActivity,
    masterSlave: MasterSlaveRoute,
    role: String,
    cameraGranted: Boolean,
    onPick: (Int) -> Unit,
    onCamera: () -> Unit,
    onScanned: (Any?) -> Unit,
    onNext: () -> Unit
) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Button(onClick = { onPick(0) }) { Text(stringResource(R.string.pair_master)) }
        Button(onClick = { onPick(1) }) { Text(stringResource(R.string.pair_slave)) }
    }
    if (role.isNotEmpty()) Text(role, style = MaterialTheme.typography.titleMedium)
    // Order matters. With no role yet, nothing more shows; MASTER shows the QR code and next.
    // Otherwise, for example SLAVE without camera permission, a camera request button shows, which
    // gives way to the scanner once cameraGranted turns true.
    when {
        role.isEmpty() -> Unit
        masterSlave == MasterSlaveRoute.MASTER -> {
            // Collected only while the MASTER branch is composed; a null bitmap draws no image.
            val qr by viewModel.qrBitmap.collectAsState()
            qr?.let { Image(it.asImageBitmap(), null, Modifier.size(240.dp)) }
            Button(onClick = onNext) { Text(stringResource(R.string.next)) }
        }
        !cameraGranted -> Button(onClick = onCamera) { Text(stringResource(R.string.camera)) }
        else -> QrScanner(activity, onScanned)
    }
}

/**
 * The camera's picture, whose frames are searched for a QR code; a device without a camera gets its
 * frames from the camera stand-in.
 */
@Composable
private fun QrScanner(activity: ComponentActivity, onScanned: (Any?) -> Unit) {
    // lastScan starts at 0 and, like the handler built with it, survives recomposition, so the
    // handler sees the same state on every barcode.
    val lastScan = remember { mutableStateOf(0L) }
    val onBarcode = remember { TutorialEffectHandler(1, lastScan, onScanned) }
    // runOnUiThread runs onBarcode on the main thread, posting it there when the analyzer reports
    // from another thread.
    val analyzer = remember { FrameAnalyzer { barcode -> activity.runOnUiThread { onBarcode(barcode) } } }
    val scope = rememberCoroutineScope()
    // FEATURE_CAMERA_ANY counts a front, back or external camera.
    if (activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
        AndroidView(
            factory = { context ->
                PreviewView(context).also { previewView ->
                    val future = ProcessCameraProvider.getInstance(context)
                    // The view port takes the analyzer's aspect ratio and the display rotation,
                    // falling back to 0 while the preview is not yet attached to a display.
                    val viewPort = ViewPort.Builder(android.util.Rational(analyzer.width, analyzer.height), previewView.display?.rotation ?: 0).build()
                    // The bind runs on the main thread once the provider future completes. The
                    // Ref.ObjectRef boxes carry the analyzer and scope into it, and a new
                    // single-thread executor is made each time the factory builds a view.
                    future.addListener(
                        CameraBindRunnable(future, Ref.ObjectRef<FrameAnalyzer>().apply { element = analyzer }, viewPort,
                            Ref.ObjectRef<CoroutineScope>().apply { element = scope }, activity, context, previewView,
                            Executors.newSingleThreadExecutor(), activity),
                        ContextCompat.getMainExecutor(context)
                    )
                }
            },
            modifier = Modifier.fillMaxWidth().height(320.dp)
        )
    } else {
        // Keyed on the remembered analyzer, so the frame source opens once when composed and is
        // closed when this part leaves the composition.
        DisposableEffect(analyzer) {
            // Frames from the opened source go straight to analyzer.analyze.
            val camera = CameraStandIn.open(analyzer::analyze)
            onDispose { camera.close() }
        }
    }
}

/**
 * True only if the permission is granted at the moment of the call.
 */
private fun granted(activity: ComponentActivity, permission: String) =
    ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
