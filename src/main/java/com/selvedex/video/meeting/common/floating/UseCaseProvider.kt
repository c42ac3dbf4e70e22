package com.selvedex.video.meeting.common.floating

/**
 * Provides a use case instance to UseCaseManager
 *
 * @see UseCaseManager
 */
interface UseCaseProvider {
    /**
     * Return null to let UseCaseManager create a new instance of the requested class.
     */
    fun provideUseCase(): UseCase?
}
