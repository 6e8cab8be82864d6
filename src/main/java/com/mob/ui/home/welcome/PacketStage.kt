/*
 * Gives three singleton packet stages, and the group handler passes Third.
 */
package com.mob.ui.home.welcome

internal sealed class PacketStage {
    object First : PacketStage()
    object Second : PacketStage()
    object Third : PacketStage()
}
