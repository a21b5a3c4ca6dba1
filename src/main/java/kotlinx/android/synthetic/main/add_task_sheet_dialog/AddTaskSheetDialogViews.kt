/*
 * Every property looks the view up again by id in the fragment's root view on each read, and
 * nothing is cached. requireView() throws IllegalStateException while the fragment has no view,
 * which is before onCreateView and after onDestroyView. Each read must therefore happen while the
 * sheet's view exists. The declared type fixes what findViewById returns.
 */
package kotlinx.android.synthetic.main.add_task_sheet_dialog

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dortato.alarmamore.R

// The views of layout add_task_sheet_dialog that AddTaskSheet uses, looked up in the sheet's view.

val Fragment.switchMic: View
    get() = requireView().findViewById(R.id.switchMic)

val Fragment.buttonNotify: View
    get() = requireView().findViewById(R.id.buttonNotify)

val Fragment.taskNotifyDetails: View
    get() = requireView().findViewById(R.id.taskNotifyDetails)

val Fragment.taskRepeatDetails: View
    get() = requireView().findViewById(R.id.taskRepeatDetails)

val Fragment.taskTabDetails: View
    get() = requireView().findViewById(R.id.taskTabDetails)

val Fragment.switchCancelTime: View
    get() = requireView().findViewById(R.id.switchCancelTime)

val Fragment.switchCancelRepeat: View
    get() = requireView().findViewById(R.id.switchCancelRepeat)

val Fragment.notifyError: View
    get() = requireView().findViewById(R.id.notifyError)

val Fragment.switchSettings: View
    get() = requireView().findViewById(R.id.switchSettings)

val Fragment.saveButton: TextView
    get() = requireView().findViewById(R.id.saveButton)

val Fragment.tabText: TextView
    get() = requireView().findViewById(R.id.tabText)

val Fragment.notifyDetailsText: TextView
    get() = requireView().findViewById(R.id.notifyDetailsText)

val Fragment.repeatDetailsText: TextView
    get() = requireView().findViewById(R.id.repeatDetailsText)

/**
 * The property is typed as EditText, so callers can read and replace the entered text. If the view
 * at this id is of another type, the read fails with ClassCastException.
 */
val Fragment.taskText: EditText
    get() = requireView().findViewById(R.id.taskText)
