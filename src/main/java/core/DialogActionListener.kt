package core

import androidx.fragment.app.FragmentActivity

interface DialogActionListener {
    fun onAction(activity: FragmentActivity)
}
