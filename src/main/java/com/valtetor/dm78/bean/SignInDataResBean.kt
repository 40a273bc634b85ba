/*
 * Holds a daily sign-in reply with the streak, credits, per-day entries and today's status.
 * Integer flags from the reply are read as booleans, and any non-zero value counts as signed in.
 */
package com.valtetor.dm78.bean

data class SignInDataResBean(
        val code: Int,
        val data: Data?,
        val message: String?
) {
    data class Data(
        val consecutive_days: Int,
        val credits: Int,
        val days: List<Day>?,
        val siginin_description: String?,
        val today_signin: Int,
        val uid: Int
    ) {
        data class Day(
                val day: Int,
                val is_signin: Int,
                val num: Int,
                val prize_type: Int,
                var isCurToday: Boolean
        ){
            val isSignIn: Boolean get() {
                return is_signin != 0
            }

            val dayStr: String get() {
                // Pads 0 to 9 to two digits, so 7 gives "07"; 12 stays "12", and a negative value
                // such as -3 stays "-3".
                return if (0 <= day && day <= 9) {
                    "0" + day.toString()
                } else {
                    day.toString()
                }
            }
        }

        val isTodaySignIn: Boolean get() {
            return today_signin != 0
        }
    }
}
