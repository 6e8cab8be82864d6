package eventbus

/**
 * The app's event bus. get() hands out the bus under the type the caller asks for
 * ([EventSubscriber]).
 */
object EventBusProvider {
    private val subscriber = EventSubscriber()

    @JvmStatic
    fun <T : Any> get(type: Class<T>): T = type.cast(subscriber)!!
}
