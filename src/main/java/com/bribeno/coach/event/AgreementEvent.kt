package com.bribeno.coach.event

/**
 * Posted when the user accepts or declines the user agreement; the login screen mirrors it in its
 * check box.
 */
data class AgreementEvent(val isAgree: Boolean)
