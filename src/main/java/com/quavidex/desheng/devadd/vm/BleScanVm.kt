/*
 * Exposes BLE scan results to the UI as LiveData and forwards starting, stopping and every filter
 * setting to a BleScanRpy built from the application. The view model stops the scan when it is
 * cleared, so a scan started through it does not outlive its owner.
 */
package com.quavidex.desheng.devadd.vm

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.quavidex.desheng.devadd.bean.BleScanResult
import com.quavidex.desheng.devadd.repository.BleScanRpy
import io.reactivex.rxjava3.disposables.Disposable

class BleScanVm(application: Application) : AndroidViewModel(application) {

    companion object {
        private val TAG = "BleScanVm"
    }

    private val bleScanRpy: BleScanRpy = BleScanRpy(application)

    override fun onCleared() {
        Log.i(TAG, "onCleared")
        // The scan is stopped before super.onCleared runs, so the repository scan ends while this
        // view model is torn down.
        stopScan()
        super.onCleared()
    }

    private var scanTimer: Disposable? = null

    /**
     * This property reads the repository's LiveData on each access, and the view model keeps no
     * copy of the results.
     */
    val scanResult: LiveData<List<BleScanResult>>
        get() = bleScanRpy.scanResults

    fun startScan() {
        bleScanRpy.startScan()
    }

    fun stopScan() {
        bleScanRpy.stopScan()
    }

    fun setFilterDevs(macs: List<String>) {
        bleScanRpy.filterDevice(macs)
    }

    fun setFilterBtDevs(macs: List<String>) {
        bleScanRpy.filterBtDevice(macs)
    }

    /**
     * The single model is wrapped in a one-element list, so it goes through the same filterModels
     * call as setFilterModels.
     */
    fun setFilterModel(model: Int) {
        bleScanRpy.filterModels(arrayListOf(model))
    }

    fun setFilterModels(models: List<Int>) {
        bleScanRpy.filterModels(models)
    }
}
