/*
 * Class.cast passes null through and throws ClassCastException when the view found is of another
 * type. The property types are inferred from that cast, so callers get Java platform types and
 * must handle null themselves.
 */
package kotlinx.android.synthetic.main.youtube_sheet_dialog

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dortato.alarmamore.R
import com.google.android.material.textfield.TextInputLayout

// The views of R.layout.youtube_sheet_dialog that YoutubeSearchSheet uses, looked up in the
// fragment's view; each is null while the fragment has no view.

val Fragment.searchYoutube get() = EditText::class.java.cast(view?.findViewById<View>(R.id.searchYoutube))

val Fragment.searchYoutubeLayout get() = TextInputLayout::class.java.cast(view?.findViewById<View>(R.id.searchYoutubeLayout))

/**
 * The tasks_fragment package has an extension with the same name. Which one a caller reads depends
 * on its import.
 */
val Fragment.recyclerView get() = RecyclerView::class.java.cast(view?.findViewById<View>(R.id.recyclerView))

val Fragment.progress get() = View::class.java.cast(view?.findViewById<View>(R.id.progress))

val Fragment.firstMessage get() = TextView::class.java.cast(view?.findViewById<View>(R.id.firstMessage))

val Fragment.secondMessage get() = TextView::class.java.cast(view?.findViewById<View>(R.id.secondMessage))

val Fragment.errorLayout get() = View::class.java.cast(view?.findViewById<View>(R.id.errorLayout))
