package base

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * The tool screens' view model base: an AndroidViewModel.
 */
open class LotteryViewModel(application: Application) : AndroidViewModel(application)
