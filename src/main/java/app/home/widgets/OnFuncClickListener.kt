/*
 * Receives the alias of the tile the user tapped in HomeFuncAdapter.
 */
package app.home.widgets

interface OnFuncClickListener {
    fun onFuncClick(funcAlias: String)
}
