package kotlinx.android.synthetic.main.tasks_fragment

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dortato.alarmamore.R

// The views of layout tasks_fragment that TasksFragment uses, looked up in the fragment's view.

val Fragment.recyclerView: RecyclerView
    get() = requireView().findViewById(R.id.recyclerView)

/**
 * Read through requireView like recyclerView, so it throws while the fragment has no view.
 */
val Fragment.tabContainer: ViewGroup
    get() = requireView().findViewById(R.id.tabContainer)

val Fragment.noDataLayout: View
    get() = requireView().findViewById(R.id.noDataLayout)
