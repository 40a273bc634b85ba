package com.valtetor.dm78.ui.common.view

/**
 * View side of the contracts whose presenters show and hide the screen's loading state and report
 * errors; the base activities and fragments supply these.
 */
interface LoadView {
    fun showLoading()

    fun hideLoading()

    fun showError(msg: String?)
}
