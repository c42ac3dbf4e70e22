/*
 * Holds the noise-reduction level for a settings screen. It reads the level from a controller
 * built at construction and exposes it as observable data. User choices are written back to the
 * controller. An analytics event is sent only when the level differs from the one read at start.
 */
package com.selvedex.video.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.rcv.IBackgroundNoiseUiController
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.core.rcv.ReduceBackgroundNoiseLevel

class BackgroundNoiseViewModel : ViewModel() {

    private val noiseUiController: IBackgroundNoiseUiController =
        RcvUiFactory.createBackgroundNoiseUiController()

    private val mutableLevel = MutableLiveData<ReduceBackgroundNoiseLevel>()
    val level: LiveData<ReduceBackgroundNoiseLevel> = mutableLevel

    /**
     * A snapshot set once in init, so trackLevelChange compares against the level when the view
     * model was created, not the last one set.
     */
    private val initialLevel: ReduceBackgroundNoiseLevel

    init {
        initialLevel = noiseUiController.reduceBackgroundNoiseLevel
        mutableLevel.value = noiseUiController.reduceBackgroundNoiseLevel
    }

    fun trackLevelChange(fromTablet: Boolean) {
        val currentLevel = noiseUiController.reduceBackgroundNoiseLevel
        if (currentLevel != initialLevel) {
            // Any level other than OFF or LOW is reported as "Advanced".
            val levelLabel = when (currentLevel) {
                ReduceBackgroundNoiseLevel.OFF ->
                    "Turn off"
                ReduceBackgroundNoiseLevel.LOW ->
                    "Regular"
                else ->
                    "Advanced"
            }
            SettingsAnalytics.trackNoiseReduction(levelLabel, fromTablet)
        }
    }

    /**
     * The controller is written before the observable value, so observers see the level that was
     * just stored.
     */
    fun setLevel(level: ReduceBackgroundNoiseLevel) {
        noiseUiController.reduceBackgroundNoiseLevel = level
        mutableLevel.value = level
    }
}
