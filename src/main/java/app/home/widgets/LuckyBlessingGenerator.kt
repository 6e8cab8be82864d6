/*
 * Builds GrowMessage items: red packets from a random repository user or from a given sender, a
 * placeholder, and two items with fixed identities. Red packet items get the current time and a
 * value from randomLength, while the other items leave those parameters at their defaults.
 */
package app.home.widgets

import fakeuser.FakeUserRepository
import message.GrowMessage
import kotlin.random.Random

object LuckyBlessingGenerator {
    const val MAX_MESSAGES = 32

    var lastTimestamp = 0L

    private val blessingPhrases = listOf(
        "恭喜发财 大吉大利", "幸福美满 阖家安康", "四季平安 吉星高照", 
        "金玉满堂 福如东海", "八方来财 一帆风顺", "好事连连 开门大吉",
        "真的能提现，赶紧来领!", "家庭和睦 四时吉庆", "顺遂安泰 事事如意", 
        "五谷丰登 四时如意", "万事遂心 招财进宝"
    )

    /**
     * Returns 5 to 14 inclusive, because the upper bound of nextInt is exclusive.
     */
    fun randomLength(): Int = Random.nextInt(5, 15)

    fun randomBlessing(): String = blessingPhrases.random(Random)

    fun createPlaceholderItem(): GrowMessage {
        val fakeUser = FakeUserRepository.getRandomFakeUser()
        return GrowMessage(
            type = 6,
            nickname = fakeUser.nickname,
            photo = fakeUser.avatar,
            message = "",
            acceptStatus = 3
        )
    }

    /**
     * Each call picks a new random user, so the sender and the phrase vary independently. The two
     * unnamed zeros fill the positional parameters that follow acceptStatus.
     */
    fun createRedPacketItem(): GrowMessage {
        val fakeUser = FakeUserRepository.getRandomFakeUser()
        return GrowMessage(
            type = 1,
            nickname = fakeUser.nickname,
            photo = fakeUser.avatar,
            message = randomBlessing(),
            acceptStatus = 0,
            0,
            0,
            timestamp = System.currentTimeMillis(),
            hasSeenIntro = randomLength()
        )
    }

    /**
     * Same shape as createRedPacketItem, but it uses the caller's name and avatar and a fixed
     * phrase instead of a random one.
     */
    fun createSenderMessage(senderName: String, senderAvatar: String): GrowMessage =
        GrowMessage(
            type = 1,
            nickname = senderName,
            photo = senderAvatar,
            message = "恭喜发财，大吉大利",
            acceptStatus = 0,
            0,
            0,
            timestamp = System.currentTimeMillis(),
            hasSeenIntro = randomLength()
        )

    fun createDuoduoItem(): GrowMessage =
        GrowMessage(
            type = 3,
            nickname = "多多",
            photo = "https://cdn.example/resource/head/CuteGirl.jpeg",
            message = "",
            acceptStatus = 1
        )

    fun createNewUserBonusItem(name: String): GrowMessage =
        GrowMessage(
            type = 4,
            nickname = "红包助手",
            photo = "https://cdn.example/resource/head/FlowerFemale.jpeg",
            message = "给${name}的专属新人红包",
            acceptStatus = 2,
            1,
            2,
            hasSeenIntro = randomLength()
        )
}
