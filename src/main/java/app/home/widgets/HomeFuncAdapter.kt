/*
 * Fills each inflated item row from a HomeFuncData entry (icon, optional adorn image, title,
 * description and card color) and hands a tap on the row to the optional listener as that entry's
 * alias.
 */
package app.home.widgets

import base.BaseBindingAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.ItemHomeFuncBinding
import util.ViewVisibilityUtils

class HomeFuncAdapter(
    context: Context,
    private val listener: OnFuncClickListener?
) : BaseBindingAdapter<HomeFuncData, ItemHomeFuncBinding>(context) {
    override fun onBind(
        viewBinding: ItemHomeFuncBinding,
        data: HomeFuncData
    ) {
        viewBinding.ivIcon.setImageResource(data.funcIconRes)
        // Zero marks an entry without an adorn image; both branches set visibility, so a row bound
        // again never keeps the previous entry's adorn state.
        if (data.funcAdornRes == 0) {
            ViewVisibilityUtils.hide(viewBinding.ivAdorn)
        } else {
            ViewVisibilityUtils.show(viewBinding.ivAdorn)
            viewBinding.ivAdorn.setImageResource(data.funcAdornRes)
        }
        viewBinding.tvTitle.text = data.funcTitle
        viewBinding.tvDesc.text = data.funcDesc
        viewBinding.cardBg.setCardBackgroundColor(data.bgColor)
        // With a null listener, taps do nothing.
        viewBinding.root.setOnClickListener {
            listener?.onFuncClick(data.funcAlias)
        }
    }

    override fun onCreateBinding(
        parent: ViewGroup,
        viewType: Int
    ): ItemHomeFuncBinding =
        ItemHomeFuncBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
}
