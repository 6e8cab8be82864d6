/*
 * Binds each PacketRecord to a result row, loading the avatar through the shared image loader.
 */
package app.redpack.result

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseBindingAdapter
import databinding.ItemResultRecordBinding
import imageloader.ImageLoaderProvider
import imagerequest.ImageRequest
import message.PacketRecord
import util.AmountFormatter

/** The takers of a packet: avatar, name, time and amount. */
class ResultAdapter(context: Context) : BaseBindingAdapter<PacketRecord, ItemResultRecordBinding>(context) {
    override fun onCreateBinding(parent: ViewGroup, viewType: Int) =
        ItemResultRecordBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun onBind(viewBinding: ItemResultRecordBinding, data: PacketRecord) {
        // The avatar URL is loaded straight into the row's image view.
        ImageLoaderProvider.get(context).load(ImageRequest.Builder(context).apply { url = data.avatar }.target(viewBinding.ivAvatar).build())
        viewBinding.tvName.text = data.name
        // The time is in milliseconds and shows as 24-hour clock time, e.g. 14:05:09.
        viewBinding.tvTime.text = DateFormat.format("HH:mm:ss", data.time)
        // AmountFormatter turns the stored amount into text, followed by the unit 元.
        viewBinding.tvAmount.text = "${AmountFormatter.format(data.amount)}元"
    }
}
