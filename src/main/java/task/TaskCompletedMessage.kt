package task

/** Event: the reward task at [taskPosition] was confirmed by the server. */
class TaskCompletedMessage(val taskPosition: String)
