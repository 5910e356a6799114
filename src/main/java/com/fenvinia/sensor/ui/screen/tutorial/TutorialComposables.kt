/*
 * Static entry points that draw the tutorial's Material 3 pieces for a caller holding a Composer.
 * Each hands its content to the private run, which invokes it with that composer and a changed
 * value of 0, so the content lands in the composition that composer is building and the caller's
 * changed flags are not passed on. Buttons only call back through the lambdas given; route and
 * role picks leave as TutorialRoute and MasterSlaveRoute values through the (Any?) -> Unit
 * callbacks, and RoleButtons is the shared pair of pairing buttons. A null modifier falls back to
 * the plain Modifier throughout.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R

/**
 * The tutorial's composable parts, entered with the composer of the running composition as their
 * recomposition lambdas call them: header, footer, navigation, the route and pairing choices, the
 * QR image, the text input, the summary dialog and the screens built from them.
 */
object TutorialComposables {

    /** The whole tutorial screen of the activity (see [TutorialScreens.TutorialScreen]). */
    @JvmStatic
    fun TutorialScreen(onClose: () -> Unit, onAlertLevel: () -> Unit, onName: () -> Unit, modifier: Modifier?,
                       viewModel: TutorialViewModel, activity: ComponentActivity, composer: Composer, changed: Int) =
        TutorialScreens.TutorialScreen(onClose, onAlertLevel, onName, modifier, viewModel, activity, composer, changed)

    /** Title with the skip button. */
    @JvmStatic
    fun TutorialHeader(onSkip: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int) = run(composer) {
        Row(modifier ?: Modifier) {
            // weight(1f) gives the title all the width the skip button leaves, so the button sits
            // at the row's end however long the title is.
            Text(stringResource(R.string.tutorial), Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            TextButton(onClick = onSkip) { Text(stringResource(R.string.skip)) }
        }
    }

    /** The button that goes on to the next page. */
    @JvmStatic
    fun TutorialFooter(onNext: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int) = run(composer) {
        // The caller's modifier goes on the button itself, not on a wrapping layout.
        Button(onClick = onNext, modifier = modifier ?: Modifier) { Text(stringResource(R.string.next)) }
    }

    /** Back and next. */
    @JvmStatic
    fun TutorialNavigation(onBack: () -> Unit, onNext: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int) = run(composer) {
        Row(modifier ?: Modifier, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Back is labelled with the cancel text.
            TextButton(onClick = onBack) { Text(stringResource(R.string.cancel)) }
            Button(onClick = onNext) { Text(stringResource(R.string.next)) }
        }
    }

    /** The three routes: this device, e-mail, history. */
    @JvmStatic
    fun TutorialWrapper(onDevice: () -> Unit, onEmail: () -> Unit, onHistory: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int) = run(composer) {
        // Each route button calls its own callback with no argument, unlike TutorialContent, whose
        // buttons send a TutorialRoute value through one callback.
        Column(modifier ?: Modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.how_to_use_app), style = MaterialTheme.typography.titleMedium)
            Button(onClick = onDevice) { Text(stringResource(R.string.device)) }
            Button(onClick = onEmail) { Text(stringResource(R.string.email)) }
            Button(onClick = onHistory) { Text(stringResource(R.string.history)) }
        }
    }

    /** A text field whose changes go to [onChange], then next. */
    @JvmStatic
    fun TutorialSection(text: String, onChange: (Any?) -> Unit, onNext: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int) = run(composer) {
        Column(modifier ?: Modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The field is controlled by text: a keystroke only reaches onChange, and what is
            // shown changes once the caller recomposes with the new text. A caller that ignores
            // onChange therefore leaves the field unchanged.
            OutlinedTextField(value = text, onValueChange = { onChange(it) }, label = { Text(stringResource(R.string.enter_your_email)) })
            Button(onClick = onNext) { Text(stringResource(R.string.next)) }
        }
    }

    /** The pairing roles (master shows its QR code, slave scans one), one under the other. */
    @JvmStatic
    fun TutorialActionButtons(onRole: (Any?) -> Unit, activity: ComponentActivity, modifier: Modifier?, composer: Composer, changed: Int) = run(composer) {
        // RoleButtons emits its two buttons into whatever layout encloses it, so this Column
        // stacks them while TutorialActionRow puts the same pair in a Row.
        Column(modifier ?: Modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) { RoleButtons(onRole) }
    }

    /** The pairing roles side by side. */
    @JvmStatic
    fun TutorialActionRow(onRole: (Any?) -> Unit, activity: ComponentActivity, modifier: Modifier?, composer: Composer, changed: Int) = run(composer) {
        Row(modifier ?: Modifier, horizontalArrangement = Arrangement.spacedBy(12.dp)) { RoleButtons(onRole) }
    }

    /** This device's QR code, a progress while it is made, then next. */
    @JvmStatic
    fun TutorialImage(bitmap: Bitmap?, generating: Boolean, onNext: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int) = run(composer) {
        Column(modifier ?: Modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Progress and image are drawn independently. Generating with a bitmap already present
            // shows both, and with neither only the next button shows.
            if (generating) CircularProgressIndicator()
            // The bitmap is converted for Compose on each recomposition and drawn as a fixed 240
            // dp square with no content description.
            bitmap?.let { Image(it.asImageBitmap(), null, Modifier.size(240.dp)) }
            Button(onClick = onNext) { Text(stringResource(R.string.next)) }
        }
    }

    /** The closing dialog: [onNext] finishes (or goes on), [onSkip] leaves, dismissing calls [onDismiss]. */
    @JvmStatic
    fun TutorialDialog(title: String, description: String, onNext: () -> Unit, onSkip: () -> Unit, onDismiss: () -> Unit,
                       isLast: Boolean, modifier: Modifier?, composer: Composer, changed: Int) = run(composer) {
        // Tapping outside or pressing back calls onDismiss, which is separate from onSkip. isLast
        // only switches the confirm label between next and finish; onNext runs in both cases.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = { Button(onClick = onNext) { Text(stringResource(if (isLast) R.string.finish else R.string.next)) } },
            dismissButton = { TextButton(onClick = onSkip) { Text(stringResource(R.string.skip)) } },
            modifier = modifier ?: Modifier,
            title = { Text(title) },
            text = { Text(description) }
        )
    }

    /** The pairing page: the role, then the QR code of a master or the code a slave pairs with. */
    @JvmStatic
    fun TutorialFullScreen(
        page: Int, bitmap: Bitmap?, generating: Boolean, title: String, pairingCode: String, role: MasterSlaveRoute,
        onPage: (Any?) -> Unit, onShared: (Any?) -> Unit, onScanned: (Any?) -> Unit, onContinue: () -> Unit,
        onSubmit: () -> Unit, onRemindMeLater: () -> Unit, onBack: () -> Unit, onRole: (Any?) -> Unit,
        activity: ComponentActivity, modifier: Modifier?, composer: Composer, changed: Int
    ) = run(composer) {
        Column(modifier ?: Modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            // The role buttons show for either role, so the role can be switched back and forth on
            // this page, each pick reaching onRole.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) { RoleButtons(onRole) }
            // Any role other than MASTER, such as SLAVE, shows pairingCode as plain text and a
            // next button wired to onSubmit instead of onContinue.
            if (role == MasterSlaveRoute.MASTER) {
                if (generating) CircularProgressIndicator()
                bitmap?.let { Image(it.asImageBitmap(), null, Modifier.size(240.dp)) }
                Button(onClick = onContinue) { Text(stringResource(R.string.next)) }
            } else {
                Text(pairingCode)
                Button(onClick = onSubmit) { Text(stringResource(R.string.next)) }
            }
            // The bottom row puts back under the cancel text and onRemindMeLater under the skip
            // text.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                TextButton(onClick = onBack) { Text(stringResource(R.string.cancel)) }
                TextButton(onClick = onRemindMeLater) { Text(stringResource(R.string.skip)) }
            }
        }
    }

    /** The route's content: route choice, pairing role and this device's QR code, then back and finish. */
    @JvmStatic
    fun TutorialContent(
        route: TutorialRoute, role: MasterSlaveRoute, onComplete: () -> Unit, onBack: () -> Unit, onClose: () -> Unit,
        onRoute: (Any?) -> Unit, onRole: (Any?) -> Unit, viewModel: TutorialViewModel, activity: ComponentActivity,
        composer: Composer, changed: Int
    ) = run(composer) {
        // It takes no caller modifier and fills the screen with its own 16 dp padding.
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row {
                Text(stringResource(R.string.tutorial), Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
                TextButton(onClick = onClose) { Text(stringResource(R.string.skip)) }
            }
            // Each route button sends its TutorialRoute constant through onRoute; the part below
            // changes only once the caller recomposes with the new route.
            Button(onClick = { onRoute(TutorialRoute.PUSH) }) { Text(stringResource(R.string.device)) }
            Button(onClick = { onRoute(TutorialRoute.EMAIL) }) { Text(stringResource(R.string.email)) }
            Button(onClick = { onRoute(TutorialRoute.HISTORY) }) { Text(stringResource(R.string.history)) }
            // Only PUSH shows the role buttons, and only MASTER under it shows the QR image. EMAIL
            // and HISTORY leave just the route buttons and the bottom row.
            if (route == TutorialRoute.PUSH) {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) { RoleButtons(onRole) }
                if (role == MasterSlaveRoute.MASTER) {
                    // The flow is collected only while this branch is composed, so leaving PUSH or
                    // MASTER stops collecting; a null bitmap draws no image.
                    val qr by viewModel.qrBitmap.collectAsState()
                    qr?.let { Image(it.asImageBitmap(), null, Modifier.size(240.dp)) }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                TextButton(onClick = onBack) { Text(stringResource(R.string.cancel)) }
                // Finish calls onComplete; this screen has no next step.
                Button(onClick = onComplete) { Text(stringResource(R.string.finish)) }
            }
        }
    }

    /** [TutorialContent] in the screen's scaffold. */
    @JvmStatic
    fun TutorialScaffold(
        route: TutorialRoute, role: MasterSlaveRoute, onComplete: () -> Unit, onBack: () -> Unit, onClose: () -> Unit,
        onRoute: (Any?) -> Unit, onRole: (Any?) -> Unit, viewModel: TutorialViewModel, activity: ComponentActivity,
        composer: Composer, changed: Int
    ) = run(composer) {
        // The padding the Scaffold passes in is applied first, so the content is not drawn under
        // the areas the Scaffold reserves.
        Scaffold { padding ->
            Column(Modifier.padding(padding)) {
                // currentComposer here is the composer at this spot inside the Column, so
                // TutorialContent is emitted there rather than at the caller's level.
                TutorialContent(route, role, onComplete, onBack, onClose, onRoute, onRole, viewModel, activity, currentComposer, 0)
            }
        }
    }

    /** One page of the route: title and subtitle, then the route's part, then back and close. */
    @JvmStatic
    fun TutorialScreen(
        route: TutorialRoute, role: MasterSlaveRoute, image: Bitmap?, generating: Boolean, title: String, subtitle: String,
        hint: String, onRoute: (Any?) -> Unit, onBack: () -> Unit, onNext: () -> Unit, onSkip: () -> Unit,
        onRole: (Any?) -> Unit, onClose: () -> Unit, onEmail: (Any?) -> Unit, onHistory: (Any?) -> Unit,
        modifier: Modifier?, activity: ComponentActivity, composer: Composer, changed: Int, defaults: Int
    ) = run(composer) {
        // fillMaxWidth is chained after the caller's modifier, so the page spans the width
        // whatever modifier it gets, and a null modifier still yields a full-width column.
        Column((modifier ?: Modifier).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row {
                Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
                TextButton(onClick = onSkip) { Text(stringResource(R.string.skip)) }
            }
            Text(subtitle)
            Button(onClick = { onRoute(TutorialRoute.PUSH) }) { Text(stringResource(R.string.device)) }
            Button(onClick = { onRoute(TutorialRoute.EMAIL) }) { Text(stringResource(R.string.email)) }
            // History is sent through onHistory rather than onRoute, so onRoute only ever receives
            // PUSH or EMAIL from this page.
            Button(onClick = { onHistory(TutorialRoute.HISTORY) }) { Text(stringResource(R.string.history)) }
            when (route) {
                TutorialRoute.PUSH -> {
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) { RoleButtons(onRole) }
                    if (role == MasterSlaveRoute.MASTER) {
                        // As in TutorialImage, progress and image show independently while the
                        // role is MASTER.
                        if (generating) CircularProgressIndicator()
                        image?.let { Image(it.asImageBitmap(), null, Modifier.size(240.dp)) }
                    }
                }
                TutorialRoute.EMAIL -> {
                    // The typed address is remembered only while the EMAIL branch stays composed;
                    // switching to another route and back starts it empty again.
                    val email = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf("") }
                    OutlinedTextField(value = email.value, onValueChange = { email.value = it }, label = { Text(hint) })
                    // Send passes the current text as it stands, empty included; nothing here
                    // checks it.
                    Button(onClick = { onEmail(email.value) }) { Text(stringResource(R.string.send)) }
                }
                // HISTORY adds nothing between the route buttons and the bottom row.
                TutorialRoute.HISTORY -> Unit
            }
            // Back, next and close show on every route.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                TextButton(onClick = onBack) { Text(stringResource(R.string.cancel)) }
                Button(onClick = onNext) { Text(stringResource(R.string.next)) }
                TextButton(onClick = onClose) { Text(stringResource(R.string.close)) }
            }
        }
    }

    /** [content] in the tutorial's theme. */
    @JvmStatic
    fun TutorialPreviewContent(content: ComposableLambda, composer: Composer, changed: Int) = run(composer) {
        // content is invoked with the composer current inside MaterialTheme, so it reads the
        // theme's colors and typography.
        MaterialTheme { content.invoke(currentComposer, 0) }
    }

    /**
     * A plain composable called only from other composable content here, so it needs no composer
     * parameter; master always comes first.
     */
    @Composable
    private fun RoleButtons(onRole: (Any?) -> Unit) {
        // The role leaves as the MasterSlaveRoute constant, which TutorialFullScreen and
        // TutorialContent compare against MASTER.
        Button(onClick = { onRole(MasterSlaveRoute.MASTER) }) { Text(stringResource(R.string.pair_master)) }
        Button(onClick = { onRole(MasterSlaveRoute.SLAVE) }) { Text(stringResource(R.string.pair_slave)) }
    }

    /** Runs content in the composition that composer is building. */
    @Suppress("UNCHECKED_CAST")
    private fun run(composer: Composer, content: @Composable () -> Unit) =
        (content as (Composer, Int) -> Unit).invoke(composer, 0)
}
