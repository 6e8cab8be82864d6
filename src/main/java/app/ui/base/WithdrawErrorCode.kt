/*
 * Declares WithdrawErrorCode, an empty class with no members or state.
 */
package app.ui.base

class WithdrawErrorCode
