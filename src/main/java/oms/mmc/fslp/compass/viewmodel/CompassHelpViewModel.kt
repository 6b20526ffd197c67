/*
 * Exposes three LiveData image URLs taken from the repository's compass list; they are filled in
 * when loadCompassUrls runs.
 */
package oms.mmc.fslp.compass.viewmodel

import androidx.lifecycle.MutableLiveData
import app.compass.CompassRepository
import oms.mmc.fast.vm.BaseViewModel

class CompassHelpViewModel : BaseViewModel() {

    private val firstUrl = MutableLiveData("")
    private val secondUrl = MutableLiveData("")
    private val seventhUrl = MutableLiveData("")

    fun getFirstUrl() = firstUrl

    fun getSecondUrl() = secondUrl

    fun getSeventhUrl() = seventhUrl

    fun loadCompassUrls() {
        CompassRepository.getInstance().fetchCompasses {
            // Entries are picked by index 1, 2 and 7. A shorter list posts null for the missing
            // ones, replacing the initial empty string.
            firstUrl.postValue(it.getOrNull(1)?.img)
            secondUrl.postValue(it.getOrNull(2)?.img)
            seventhUrl.postValue(it.getOrNull(7)?.img)
        }
    }
}
