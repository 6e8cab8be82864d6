package core

interface OnItemClickListener<T> {
    fun onItemClick(data: T)
}
