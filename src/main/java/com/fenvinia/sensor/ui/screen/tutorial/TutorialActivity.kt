/*
 * Shows the tutorial screen by joining data binding with Compose content. The view-model factory
 * must be assigned before ViewModelProvider runs, because the factory getter reads
 * viewModelFactory at that moment. The Compose content is placed in the tutorialView of the bound
 * layout.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import android.os.Bundle
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.runtime.currentComposer
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.rememberNavController
import base.BaseActivity
import databinding.ActivityIntroBinding
import app.res.LayoutRes

class TutorialActivity : BaseActivity() {

    lateinit var binding: ActivityIntroBinding
    lateinit var viewModel: TutorialViewModel

    /**
     * This getter re-reads viewModelFactory on every access instead of capturing it once.
     */
    private val factory get() = viewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val component = screenComponent.value
        viewModelFactory = component.viewModelMap.get() as ViewModelProvider.Factory

        binding = DataBindingUtil.setContentView(this, LayoutRes.activity_intro)
        // Setting this owner lets LiveData expressions in the layout update while the activity is
        // active.
        binding.setLifecycleOwner(this)
        viewModel = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[TutorialViewModel::class]

        binding.tutorialView.apply {
            // This sets when the composition in tutorialView is disposed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The composable is built from a TutorialCallback that wraps another one holding
                // this activity, and it is invoked directly with the current composer.
                TutorialCallback(0, TutorialCallback(this@TutorialActivity, 1)).invoke(currentComposer, 0)
            }
        }
    }

    companion object {
        const val ZERO_INDEX = 0
    }
}
