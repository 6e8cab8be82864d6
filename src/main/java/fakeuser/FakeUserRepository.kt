/*
 * Holds a fixed list of made-up users, each a nickname and an avatar url under one image folder.
 * getRandomFakeUser() picks one uniformly, so the same user can come up twice in a row.
 */
package fakeuser

import kotlin.random.Random

/** The made-up group members who send and take red packets in the feed. */
object FakeUserRepository {
    class FakeUser(val nickname: String, val avatar: String)

    private const val HEAD = "https://cdn.example/resource/head/"

    private val users = listOf(
        FakeUser("好运来", "${HEAD}Lucky.jpeg"),
        FakeUser("小鱼儿", "${HEAD}Fish.jpeg"),
        FakeUser("晴天", "${HEAD}Sunny.jpeg"),
        FakeUser("一路向北的风", "${HEAD}NorthWind.jpeg"),
        FakeUser("阿明", "${HEAD}Ming.jpeg"),
        FakeUser("花开富贵", "${HEAD}FlowerFemale.jpeg"),
        FakeUser("可可", "${HEAD}CuteGirl.jpeg"),
        FakeUser("老张", "${HEAD}Zhang.jpeg"),
    )

    fun getRandomFakeUser(): FakeUser = users.random(Random)
}
