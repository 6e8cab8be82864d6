package storage

/**
 * A saved decision: its title and the choices the turntable picks from.
 */
data class SavedDecision(val id: Int, val title: String, val choices: List<String>)
