package base

/** Event: the user asked to withdraw, from [source]. */
class WithdrawMessage(val source: String)
