/*
 * Sends a BeanSupplier's feedback through FeedbackRepository and publishes the text of a
 * successful reply to observers through resultText.
 */
package com.app.main

import androidx.lifecycle.MutableLiveData
import app.feedback.data.FeedbackRepository
import com.app.main.base.BaseViewModel
import com.popew.smnfsms.BeanSupplier
import com.popew.smnfsms.beajjsksf.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    val resultText = MutableLiveData<String>()
    /**
     * Returns the Job from launchRequest so callers can cancel or await the submission.
     */
    fun submitFeedback(beanSup: BeanSupplier): Job {
        return launchRequest {
            // Only the repository call runs on the IO dispatcher; withContext then resumes on the
            // launching coroutine's context before the result is checked.
            withContext(Dispatchers.IO) {
                feedbackRepository.feedback(beanSup)
            }.let {
                when (it) {
                    is ApiResult.Success -> {
                        // LiveData.setValue must run on the main thread; any non-success result
                        // leaves resultText unchanged.
                        resultText.value = it.data
                    }
                    else -> {

                    }
                }
            }
        }
    }
}
