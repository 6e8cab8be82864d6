/*
 * Click, long-click and dismiss callbacks for feed messages, each doing nothing by default.
 */
package app.feed

import message.GrowMessage

interface MessageItemListener {
    fun onItemClicked(data: GrowMessage, position: Int) {}
    fun onItemLongClicked(data: GrowMessage, position: Int) {}
    fun onItemDismissed(data: GrowMessage) {}
}
