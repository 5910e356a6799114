/*
 * Draws one pager page. Page 0 is always the intro page, and later pages depend on tutorialRoute's
 * ordinal: route 0 shows the QR code page for every later page, while routes 1 and 2 show an input
 * or continue page at page 1, the summary page at page 2 and nothing beyond. Each callback handed
 * to a page is kept in the composer's remembered slots and rebuilt only when the values it
 * captures change, so it keeps its identity across recompositions. Replace groups with distinct
 * keys wrap each branch, so the composer can tell the layouts apart when the page or route
 * changes.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import android.graphics.Bitmap
import actions.PremiumClickAction as SharedCallback
import com.fenvinia.sensor.ui.screen.tutorial.TutorialRouteAction as PagerCallbackAction
import com.fenvinia.sensor.ui.screen.tutorial.TutorialEffectHandler as PagerPageAction
import com.fenvinia.sensor.ui.screen.tutorial.TutorialSelectionHandler as PagerForwardingCallback
import com.fenvinia.sensor.ui.screen.tutorial.TutorialPermissionAction as PagerForwardingAction
import com.fenvinia.sensor.ui.screen.tutorial.TutorialValueHandler as TutorialListener
import com.fenvinia.sensor.ui.screen.tutorial.TutorialClickAction as TutorialPagerAction

/**
 * Renders one page of the tutorial pager, depending on the page index and the tutorial route.
 */
class TutorialPagerContent(
    val onIntroAction: (Any?) -> Unit,
    val scope: kotlinx.coroutines.CoroutineScope,
    val pagerState: androidx.compose.foundation.pager.PagerState,
    val tutorialRoute: TutorialRoute,
    val qrBitmap: Bitmap?,
    val generatingQr: Boolean,
    val title: String,
    val pairingCode: String,
    val masterSlaveRoute: MasterSlaveRoute,
    val onOptionSelected: (Any?) -> Unit,
    val onContinue: () -> Unit,
    val onSubmit: () -> Unit,
    val onRemindMeLater: () -> Unit,
    val onBack: () -> Unit,
    val onBluetoothPermissionDialog: (Any?) -> Unit,
    val launcher: androidx.activity.ComponentActivity,
    val inputText: String,
    val onInputChange: (Any?) -> Unit
) : (androidx.compose.foundation.pager.PagerScope, Int, androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(
        pagerScope: androidx.compose.foundation.pager.PagerScope,
        page: Int,
        composer: androidx.compose.runtime.Composer,
        changed: Int
    ) {
        // Composer.Empty marks a remembered slot that has never been filled, which forces the
        // first build of each callback.
        val empty = androidx.compose.runtime.Composer.Empty
        if (page == 0) {
            val composerImpl = composer as androidx.compose.runtime.Composer
            composerImpl.startReplaceGroup(-54150908)
            // The non-short-circuit or makes every changed and changedInstance call run on each
            // composition. Each call reads a slot of its own, so skipping one would shift the
            // slots that the later calls read.
            val firstChanged = composerImpl.changedInstance(onIntroAction) or composerImpl.changed(scope) or composerImpl.changedInstance(pagerState)
            var firstAction = composerImpl.rememberedValue()
            if (firstChanged || firstAction === empty) {
                // The three intro callbacks capture the same values and differ only by their last
                // index, 0, 1 or 2.
                firstAction = PagerCallbackAction(onIntroAction, scope, pagerState, 0)
                composerImpl.updateRememberedValue(firstAction)
            }
            val onFirst = firstAction as () -> Unit
            val secondChanged = composerImpl.changedInstance(onIntroAction) or composerImpl.changed(scope) or composerImpl.changedInstance(pagerState)
            var secondAction = composerImpl.rememberedValue()
            if (secondChanged || secondAction === empty) {
                secondAction = PagerCallbackAction(onIntroAction, scope, pagerState, 1)
                composerImpl.updateRememberedValue(secondAction)
            }
            val onSecond = secondAction as () -> Unit
            val thirdChanged = composerImpl.changedInstance(onIntroAction) or composerImpl.changed(scope) or composerImpl.changedInstance(pagerState)
            var thirdAction = composerImpl.rememberedValue()
            if (thirdChanged || thirdAction === empty) {
                thirdAction = PagerCallbackAction(onIntroAction, scope, pagerState, 2)
                composerImpl.updateRememberedValue(thirdAction)
            }
            // IntroPage receives the three actions in index order, the third cast inline.
            TutorialScreens.IntroPage(onFirst, onSecond, thirdAction as () -> Unit, null, composerImpl, 0)
            composerImpl.endReplaceGroup()
        } else {
            val composerImpl = composer as androidx.compose.runtime.Composer
            composerImpl.startReplaceGroup(-53143780)
            // Branches are chosen by ordinal, so the numbers below follow the declaration order of
            // TutorialRoute's entries.
            when (tutorialRoute.ordinal) {
                // Route 0 ignores the page index when choosing content: pages 1, 2 and beyond all
                // render QrCodePage, which receives page itself.
                0 -> {
                    composerImpl.startReplaceGroup(-53142478)
                    val pageChanged = composerImpl.changed(scope) or composerImpl.changedInstance(pagerState)
                    var pageAction = composerImpl.rememberedValue()
                    if (pageChanged || pageAction === empty) {
                        pageAction = PagerPageAction(0, scope, pagerState)
                        composerImpl.updateRememberedValue(pageAction)
                    }
                    val onPage = pageAction as (Any?) -> Unit
                    // This callback captures no values, so it is built only when its slot is empty
                    // and is then kept.
                    var sharedAction = composerImpl.rememberedValue()
                    if (sharedAction === empty) {
                        sharedAction = SharedCallback(27)
                        composerImpl.updateRememberedValue(sharedAction)
                    }
                    val onShared = sharedAction as (Any?) -> Unit
                    val optionChanged = composerImpl.changedInstance(onOptionSelected) or composerImpl.changed(scope) or composerImpl.changedInstance(pagerState)
                    var optionAction = composerImpl.rememberedValue()
                    if (optionChanged || optionAction === empty) {
                        optionAction = PagerForwardingCallback(onOptionSelected, 0, scope, pagerState)
                        composerImpl.updateRememberedValue(optionAction)
                    }
                    val onOption = optionAction as (Any?) -> Unit
                    val continueChanged = composerImpl.changedInstance(onContinue) or composerImpl.changed(scope) or composerImpl.changedInstance(pagerState)
                    var continueAction = composerImpl.rememberedValue()
                    if (continueChanged || continueAction === empty) {
                        continueAction = PagerForwardingAction(onContinue, scope, pagerState, 0)
                        composerImpl.updateRememberedValue(continueAction)
                    }
                    val onContinueAction = continueAction as () -> Unit
                    // Only onBluetoothPermissionDialog is captured here, so this callback is
                    // rebuilt only when that lambda instance changes.
                    val dialogChanged = composerImpl.changedInstance(onBluetoothPermissionDialog)
                    var dialogAction = composerImpl.rememberedValue()
                    if (dialogChanged || dialogAction === empty) {
                        dialogAction = TutorialListener(onBluetoothPermissionDialog, 2)
                        composerImpl.updateRememberedValue(dialogAction)
                    }
                    val onDialog = dialogAction as (Any?) -> Unit
                    // The final argument combines bits taken from changed with fixed flags,
                    // passing change information on to QrCodePage.
                    TutorialScreens.QrCodePage(
                        page, qrBitmap, generatingQr, title, pairingCode, masterSlaveRoute,
                        onPage, onShared, onOption, onContinueAction, onSubmit, onRemindMeLater, onBack,
                        onDialog, launcher, null, composerImpl, ((changed shr 3) and 0xe) or 0xc00000
                    )
                    composerImpl.endReplaceGroup()
                }
                // In route 2, page 1 shows ContinuePage, whose action is a TutorialPagerAction
                // with index 1, page 2 shows the summary, and any other page opens and closes an
                // empty group.
                2 -> {
                    composerImpl.startReplaceGroup(-51392683)
                    if (page != 1) {
                        if (page != 2) {
                            // The empty group draws nothing but keeps the start and end calls
                            // balanced; route 1 uses the same key for the same case.
                            composerImpl.startReplaceGroup(-65978121)
                            composerImpl.endReplaceGroup()
                        } else {
                            composerImpl.startReplaceGroup(-50882206)
                            // SummaryPage gets the same arguments in routes 1 and 2, under
                            // different group keys.
                            TutorialScreens.SummaryPage(title, pairingCode, onRemindMeLater, onBack, onSubmit, true, null, composerImpl, 196608)
                            composerImpl.endReplaceGroup()
                        }
                    } else {
                        composerImpl.startReplaceGroup(-51335240)
                        val nextChanged = composerImpl.changed(scope) or composerImpl.changedInstance(pagerState)
                        var nextAction = composerImpl.rememberedValue()
                        if (nextChanged || nextAction === empty) {
                            nextAction = TutorialPagerAction(scope, pagerState, 1)
                            composerImpl.updateRememberedValue(nextAction)
                        }
                        TutorialScreens.ContinuePage(nextAction as () -> Unit, null, composerImpl, 0)
                        composerImpl.endReplaceGroup()
                    }
                    composerImpl.endReplaceGroup()
                }
                // Route 1 differs from route 2 only at page 1, where it shows TextInputPage with
                // inputText and onInputChange and builds its next action with index 2 instead of
                // 1. For example, route 1 at page 2 reaches SummaryPage, and at page 3 it draws
                // nothing.
                1 -> {
                    composerImpl.startReplaceGroup(-50228385)
                    if (page != 1) {
                        if (page != 2) {
                            composerImpl.startReplaceGroup(-65978121)
                            composerImpl.endReplaceGroup()
                        } else {
                            composerImpl.startReplaceGroup(-49604510)
                            TutorialScreens.SummaryPage(title, pairingCode, onRemindMeLater, onBack, onSubmit, true, null, composerImpl, 196608)
                            composerImpl.endReplaceGroup()
                        }
                    } else {
                        composerImpl.startReplaceGroup(-50170942)
                        val nextChanged = composerImpl.changed(scope) or composerImpl.changedInstance(pagerState)
                        var nextAction = composerImpl.rememberedValue()
                        if (nextChanged || nextAction === empty) {
                            nextAction = TutorialPagerAction(scope, pagerState, 2)
                            composerImpl.updateRememberedValue(nextAction)
                        }
                        val onNext = nextAction as () -> Unit
                        TutorialScreens.TextInputPage(inputText, onInputChange, onNext, null, composerImpl, 0)
                        composerImpl.endReplaceGroup()
                    }
                    composerImpl.endReplaceGroup()
                }
                else -> {
                    // An unknown ordinal closes the group it opened before throwing
                    // NoWhenBranchMatchedException.
                    composerImpl.startReplaceGroup(1660854334)
                    composerImpl.endReplaceGroup()
                    throw NoWhenBranchMatchedException()
                }
            }
            // Closes the group opened for every non-intro page, after whichever route branch ran.
            composerImpl.endReplaceGroup()
        }
    }
}
