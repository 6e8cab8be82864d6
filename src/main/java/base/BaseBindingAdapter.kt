/*
 * Base RecyclerView adapter that keeps its rows in its own list, leaving subclasses only to make a
 * binding and fill it. Each holder wraps the binding's root, and binding by position looks the row
 * up in items and calls onBind, or onBindWithPayloads when partial-change payloads arrive.
 */
package base

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A RecyclerView adapter over a list of [T], each row a binding [VB].
 */
abstract class BaseBindingAdapter<T, VB : ViewBinding>(val context: Context) :
    RecyclerView.Adapter<BaseBindingAdapter.BindingHolder<VB>>() {

    class BindingHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    val items = ArrayList<T>()

    /**
     * Replaces the whole list and redraws every row; the elements are copied into items, so later
     * changes to the passed list are not seen until setData runs again.
     */
    fun setData(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    abstract fun onCreateBinding(parent: ViewGroup, viewType: Int): VB

    abstract fun onBind(viewBinding: VB, data: T)

    /**
     * A partial rebind; by default the whole row is bound again.
     */
    open fun onBindWithPayloads(viewBinding: VB, data: T, payloads: List<Any>) = onBind(viewBinding, data)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BindingHolder(onCreateBinding(parent, viewType))

    override fun onBindViewHolder(holder: BindingHolder<VB>, position: Int) = onBind(holder.binding, items[position])

    /**
     * An empty payload list means a full rebind, which is what RecyclerView asks for when no
     * partial change was posted.
     */
    override fun onBindViewHolder(holder: BindingHolder<VB>, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) onBind(holder.binding, items[position])
        else onBindWithPayloads(holder.binding, items[position], payloads)
    }
}
