/*
 * Shows a bottom sheet that searches YouTube for a query and lets the user pick a video from the
 * results. The query comes in through the fragment arguments and is read in onCreate. setupViews
 * runs the first search once the view exists, and later searches come from the keyboard search
 * action or the field's end icon. Each search fetches the results page off the main thread with
 * Jsoup, then parses its embedded ytInitialData JSON with Gson in a second background step and
 * fills VideoAdapter. Both steps share one CompositeDisposable, and picking a video passes its id
 * and the current text to the Listener.
 */
package com.dortato.alarmamore.addtask

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.dortato.alarmamore.BaseActivity
import com.dortato.alarmamore.R
import com.dortato.alarmamore.data.VideoItem
import com.dortato.alarmamore.data.YoutubeDto
import com.dortato.alarmamore.ui.adapters.VideoAdapter
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.crashlytics.CrashReporter

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.youtube_sheet_dialog.*

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

import java.net.URLEncoder

class YoutubeSearchSheet : BottomSheetDialogFragment() {

    companion object {
        /**
         * Stores the query under QUERY_KEY, the same key onCreate reads back; values in fragment
         * arguments are kept when the fragment is re-created.
         */
        fun create(query: String): YoutubeSearchSheet {
            val sheet = YoutubeSearchSheet()
            val data = Bundle()
            data.apply {
                putString("QUERY_KEY", query)
            }
            sheet.arguments = data
            return sheet
        }
    }

    /**
     * onVideoSelected receives the videoId from the tapped item, not a full URL, plus the text in
     * the search field; onDismiss is called from this fragment's onDismiss.
     */
    interface Listener {
        fun onVideoSelected(url: String, query: String)
        fun onDismiss()
    }

    /**
     * Created in onCreate and holding both the page fetch and the parse subscriptions, it is
     * cleared in onDismiss and disposed in onDestroyView.
     */
    private var disposables: CompositeDisposable? = null
    private var adapter: VideoAdapter? = null
    /**
     * Read from the arguments in onCreate; setupViews asserts it is non-null, so the sheet has to
     * be built through create.
     */
    private var query: String? = null
    private var listener: Listener? = null
    /**
     * Color resource id chosen by applyTheme and handed to DialogUtils.applyDialogStyle; it stays
     * 0 if the saved theme is not 0, 1, 2 or 3.
     */
    private var themeColor: Int = 0

    /**
     * Rejects an empty query or a missing connection by showing the error layout instead of making
     * a request. Otherwise the fetched Document goes to showResults, and each callback checks
     * isAdded because the result can arrive after the fragment has left its activity.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun search(query: String) {

        // Runs before the checks, so the keyboard closes even when the search is rejected.
        DialogUtils.hideKeyboard(context!!, searchYoutube)

        // Query empty
        if (query.isEmpty()) {
            showError(
                getString(R.string.all_error_not_found),
                getString(R.string.all_error_not_found_try_again)
            )
            return
        }

        // Not connected
        if (!hostActivity().isNetworkConnected()) {
            showError(
                getString(R.string.all_error_no_internet),
                getString(R.string.all_error_no_internet_try_again)
            )
            return
        }

        // Find videos
        showLoading()
        disposables?.add(
            Single.fromCallable {
                // The query is appended to the saved URL, so that URL must end where the query
                // belongs; encoding turns "rain sounds" into "rain+sounds".
                val url = SavedSettingsUtils.getYoutubeSearchUrl(context) + URLEncoder.encode(query, "UTF-8")
                // A failed fetch goes to the error handler below as a connection problem.
                return@fromCallable Jsoup.connect(url).get()
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (isAdded) showResults(response)
                }, { error ->
                    if (isAdded) {
                        // Progress is hidden here because showError does not touch the spinner.
                        CrashReporter.recordException(error)
                        hideProgress()
                        showError(
                            getString(R.string.all_error_conection),
                            getString(R.string.all_error_try_again)
                        )
                    }
                })
        )
    }

    /**
     * Keeps the script whose text holds ytInitialData and cuts from the first "{" to the first
     * "};", keeping the brace. For var ytInitialData = {"a":1}; the indexes are 20 and 26+1,
     * giving {"a":1}. If several scripts match, the last one wins. It returns null when no script
     * matches or parsing throws, including an empty sections list, and otherwise only the items
     * that have a videoRenderer, which may be none.
     */
    private fun parseVideos(response: Document): List<VideoItem>? {
        val elements = response.select("script ").iterator()

        var json = ""
        while (elements.hasNext()) {
            val element = elements.next()
            if (element.html().contains("var ytInitialData")) {
                val html = element.html()
                val startJson = html.indexOf("{")
                val endJson = html.indexOf("};") + 1
                json = html.substring(startJson, endJson)
            }
        }

        return if (json.isNotEmpty()) {
            try {
                val gsonVideos = Gson().fromJson(json, YoutubeDto::class.java)
                gsonVideos?.contents?.twoColumnSearchResultsRenderer?.primaryContents?.sectionListRenderer?.contents?.get(
                    0
                )?.itemSectionRenderer?.contents
                    ?.filter { v -> v.videoRenderer != null }
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    /**
     * The cast throws ClassCastException if the host activity is not a BaseActivity.
     */
    private fun hostActivity(): BaseActivity {
        return activity as BaseActivity
    }

    /**
     * Touches synthetic view references, so it must run after inflation. It starts the first
     * search with the argument query before that text is put into the field.
     */
    private fun setupViews() {
        // Selection waits 400 ms on the main looper; if searchYoutube is null by then, nothing is
        // sent and the sheet stays open.
        adapter = VideoAdapter(context!!, arrayListOf()) { video ->
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    searchYoutube?.let { etSearch ->
                        listener?.onVideoSelected(
                            video.videoRenderer?.videoId!!,
                            etSearch.text.toString()
                        )
                        dismiss()
                    }
                },
                400
            )
        }

        recyclerView.let { list ->
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = adapter
            list.overScrollMode = View.OVER_SCROLL_NEVER
        }

        search(query!!)

        searchYoutube.let { etSearch ->
            etSearch.setText(query)
            // Only the keyboard's search action runs a search and returns true; other actions
            // return false so default handling goes on.
            etSearch.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchYoutube.text.toString())
                    true
                } else {
                    false
                }
            }
        }

        searchYoutubeLayout.let { tilSearch ->
            tilSearch.setEndIconOnClickListener {
                search(searchYoutube.text.toString())
            }
        }
    }

    /**
     * The saved theme 0, 2 or 3 gives black and 1 gives white; any other value leaves themeColor
     * as it was.
     */
    private fun applyTheme() {
        val currentTheme = SavedSettingsUtils.getColorTheme(context)
        when (currentTheme) {
            0, 3 -> themeColor = R.color.black
            1 -> themeColor = R.color.white
            2 -> themeColor = R.color.black
        }
    }

    /**
     * The dialog is styled on API 27 and up before setupViews starts the first search.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyTheme()

        setShowsDialog(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            DialogUtils.applyDialogStyle(context!!, dialog!!, themeColor)
        }

        setupViews()

        // Expand sheet
        dialog?.setOnShowListener {

            // Posted so it runs after the show callback returns. The callback sets the sheet back
            // to expanded whenever a slide finds it settling or half expanded.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    val sheet =
                        dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                    val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(sheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED

                    behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {
                            if (behavior.state == BottomSheetBehavior.STATE_SETTLING || behavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        }

                        override fun onStateChanged(bottomSheet: View, newState: Int) {}
                    })
                },
                0
            )
        }
    }

    /**
     * Runs before onCreateView and onViewCreated, so disposables and query are ready when
     * setupViews needs them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
        disposables = CompositeDisposable()
        query = arguments?.getString("QUERY_KEY")
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Tells the listener first, then clears the subscriptions so pending results stop; clear,
     * unlike dispose, leaves the container able to take new ones.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener?.onDismiss()
        disposables?.clear()
        super.onDismiss(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.youtube_sheet_dialog, container)
        // SOFT_INPUT_ADJUST_NOTHING keeps the window from resizing or panning when the keyboard
        // opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        return view
    }

    /**
     * Hides the list and the error together, so only the spinner shows while a request runs.
     */
    private fun showLoading() {
        recyclerView.visibility = View.GONE
        hideError()
        progress.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        progress.visibility = View.GONE
    }

    /**
     * Parses on the io scheduler as a second step after the fetch, and the (videos) destructuring
     * takes the single element back out of the wrapper list. A null list shows a connection error,
     * shows a toast and records a Throwable. An empty list shows not found. Otherwise the items
     * replace the adapter contents and the list scrolls to the top.
     */
    private fun showResults(response: Document?) {
        if (response != null) {
            if (isAdded) {
                disposables?.add(
                    // RxJava takes no null result, so the list (null when the page could not be
                    // read) travels in a one-item list.
                    Single.fromCallable { listOf(parseVideos(response)) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ (videos) ->
                            if (isAdded) {
                                hideProgress()
                                if (videos != null) {
                                    if (videos.isEmpty()) {
                                        showError(
                                            getString(R.string.all_error_not_found),
                                            getString(R.string.all_error_not_found_try_again)
                                        )
                                        return@subscribe
                                    }

                                    hideError()
                                    recyclerView.visibility = View.VISIBLE
                                    adapter?.setItems(videos)
                                    recyclerView.scrollToPosition(0)
                                } else {
                                    showError(
                                        getString(R.string.all_error_conection),
                                        getString(R.string.all_error_try_again)
                                    )
                                    Toast.makeText(
                                        context!!,
                                        "Problem with YouTube - inform developer, it will be fixed quickly",
                                        Toast.LENGTH_LONG
                                    ).show()
                                    CrashReporter.recordException(Throwable("Problem with YouTube!"))
                                }
                            }
                        }, { error ->
                            if (isAdded) {
                                CrashReporter.recordException(error)
                                hideProgress()
                                showError(
                                    getString(R.string.all_error_conection),
                                    getString(R.string.all_error_try_again)
                                )
                            }
                        })
                )
            }
        } else {
            showError(
                getString(R.string.all_error_conection),
                getString(R.string.all_error_try_again)
            )
        }
    }

    /**
     * Always hides the list, so any later success has to make it visible again, as showResults
     * does.
     */
    private fun showError(title: String, subtitle: String) {
        firstMessage.text = title
        secondMessage.text = subtitle
        errorLayout.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    private fun hideError() {
        errorLayout.visibility = View.GONE
    }

    /**
     * After dispose, anything added to the container is disposed at once, so no search result is
     * delivered once the view is gone.
     */
    override fun onDestroyView() {
        disposables?.dispose()
        super.onDestroyView()
    }

}
