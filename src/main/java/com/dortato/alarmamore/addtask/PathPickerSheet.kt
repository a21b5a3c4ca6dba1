/*
 * Shows a bottom-sheet dialog listing two built-in ringtone choices, plays a preview of whichever
 * row is tapped, and hands the chosen path and title to a PathListener when Save is pressed. The
 * factory stores the current path and title in the arguments. onCreate reads them back to mark the
 * preselected row, and onViewCreated applies theme colors, builds the list and forces the sheet
 * open. Previews run on a background thread, so the shared MediaPlayer is only touched inside
 * methods synchronized on the fragment.
 */
package com.dortato.alarmamore.addtask

import android.content.DialogInterface
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dortato.alarmamore.R
import com.dortato.alarmamore.data.RingtoneModel
import com.dortato.alarmamore.ui.adapters.RingtoneAdapter
import com.dortato.alarmamore.util.customViews.MsgView
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.crashlytics.CrashReporter
import java.io.IOException

class PathPickerSheet : BottomSheetDialogFragment() {
    /**
     * Gets the selection on Save and a call on every dismissal; while null, both calls are
     * skipped.
     */
    private var listener: PathListener? = null
    private var ringtones: ArrayList<RingtoneModel>? = null
    private var backgroundColor = 0
    private var accentColor = 0
    private var disabledColor = 0
    /**
     * Preview player shared by the preview thread and the main thread; it is null whenever nothing
     * is prepared.
     */
    private var player: MediaPlayer? = null
    private var ringtoneAdapter: RingtoneAdapter? = null
    /**
     * Seeded from the arguments, then replaced on each tap; saveSelection refuses to continue
     * while it is null.
     */
    private var selectedPath: String? = null
    private var selectedTitle: String? = null
    /**
     * Must run after chooseThemeColors, because the title and Save colors are the resource ids
     * that method sets.
     */
    private fun setupRingtoneList() {
        val context = requireContext()
        ringtoneAdapter = RingtoneAdapter(context,
            ArrayList(),
            false,
            SavedSettingsUtils.getColorTheme(context),
            object : RingtoneAdapter.RingtoneSelectListener {
                // Runs on a row tap on the main thread; only the playback is moved to a new
                // thread.
                override fun onSelected(ringtone: RingtoneModel?, index: Int) {
                    applySaveEnabled(true)
                    // The selection is stored before Save can be pressed; `ringtone` must be
                    // non-null here.
                    selectedTitle = ringtone!!.getTitle()
                    selectedPath = ringtone.getUri()
                    // Preview playback is prepared off the main thread
                    Thread {
                        // `playAudio` overwrites `player`, so the previous preview is released
                        // first to stop it and free it, under one lock so that two taps cannot
                        // both release before either plays.
                        synchronized(this@PathPickerSheet) {
                            releasePlayer()
                            playAudio(ringtone.getUri(), false)
                        }
                    }.start()
                }
            })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = ringtoneAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).overScrollMode = View.OVER_SCROLL_NEVER
        // The adapter starts empty and is filled here with the list built in onCreate.
        ringtoneAdapter?.setRingtones(ringtones)
        ringtoneAdapter?.notifyDataSetChanged()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(ringtoneAdapter?.indexOfSelected()!!)
        requireView().findViewById<TextView>(R.id.titleText).setTextColor(
            ContextCompat.getColor(context, accentColor)
        )
        updateListVisibility(ringtones?.isEmpty())
        // Save starts disabled even when a row is preselected, so it only becomes usable after a
        // tap.
        applySaveEnabled(false)
    }

    private fun applySaveEnabled(enabled: Boolean) {
        val saveTextView: TextView = requireView().findViewById<TextView>(R.id.saveButton)
        saveTextView.isEnabled = enabled
        saveTextView.setTextColor(
            ContextCompat.getColor(requireContext(), if (enabled) accentColor else disabledColor,
            )
        )
    }

    /**
     * For example, a selectedPath ending in "/raw/beep_once" marks only Beep as selected, while a
     * null or empty selectedPath marks only the default entry.
     */
    private fun buildDefaultRingtones(): ArrayList<RingtoneModel> {
        val list: ArrayList<RingtoneModel> = ArrayList<RingtoneModel>()
        list.add(RingtoneModel.newBuilder().apply {
            setUri("")
            setTitle(getString(R.string.ringtone_default_name))
            setSelected(selectedPath.isNullOrEmpty())
        }.build())
        list.add(RingtoneModel.newBuilder().apply {
            setUri("android.resource://" + getContext()?.getPackageName() + "/raw/beep_once")
            setTitle("Beep")
            setSelected(selectedPath != null && selectedPath!!.endsWith("/raw/beep_once"))
        }.build())
        return list
    }

    @Synchronized
    private fun playAudio(path: String, isResource: Boolean) {
        // The sheet may be gone, or closed by Save, by the time the preview thread gets here.
        val context = context ?: return
        // A closed dialog means Save or a dismissal already released the player, so no new preview
        // is started.
        if (dialog?.isShowing != true) return
        try {
            player = MediaPlayer()
            player?.reset()
            if (isResource) {
                player?.setDataSource(path)
            } else {
                // An empty path stands for the system default notification sound; any other path
                // is parsed as a URI.
                player?.setDataSource(context,
                    if (path.isEmpty()) RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) else android.net.Uri.parse(
                        path))
            }
            player?.prepare()
            player?.start()
        } catch (e: IOException) {
            releasePlayer()
            playAudioFallback(path, isResource)
        } catch (e: IllegalStateException) {
            releasePlayer()
            playAudioFallback(path, isResource)
        }
    }

    // Retries with the other kind of data source
    @Synchronized
    private fun playAudioFallback(path: String, isResource: Boolean) {
        // When called from a row tap (isResource false), this retry passes the raw path string to
        // setDataSource.
        val context = context ?: return
        try {
            player = MediaPlayer()
            player?.reset()
            if (isResource) {
                player?.setDataSource(context, android.net.Uri.parse(path))
            } else {
                player?.setDataSource(path)
            }
            player?.prepare()
            player?.start()
        } catch (ex: IOException) {
            CrashReporter.recordException(ex)
            ex.printStackTrace()
        }
    }

    /**
     * The preview is stopped before the checks, so it ends even when the missing-selection message
     * is shown instead of closing.
     */
    private fun saveSelection() {
        releasePlayer()
        if (selectedPath == null) {
            requireView().findViewById<MsgView>(R.id.msgView).showMessage(getString(R.string.choose_ringtone_single_error))
            return
        }
        if (listener != null) {
            listener!!.onRingtoneSelected(selectedPath!!, selectedTitle)
        }
        // dismiss also triggers onDismiss, so the listener receives onRingtoneSelected first and
        // onDismiss second.
        dismiss()
    }

    /**
     * Theme values 0 to 3 are mapped, and 0 and 2 give identical colors; any other value leaves
     * all three ids at 0.
     */
    private fun chooseThemeColors() {
        when (SavedSettingsUtils.getColorTheme(requireContext())) {
            0 -> {
                backgroundColor = R.color.black
                accentColor = R.color.aquamarine
                disabledColor = R.color.gray
            }

            1 -> {
                backgroundColor = R.color.white
                accentColor = R.color.aquamarine
                disabledColor = R.color.gray_dark
            }

            2 -> {
                backgroundColor = R.color.black
                accentColor = R.color.aquamarine
                disabledColor = R.color.gray
            }

            3 -> {
                backgroundColor = R.color.black
                accentColor = R.color.pink
                disabledColor = R.color.gray
            }
        }
    }

    /**
     * Stops the player only if it is playing, but always resets and releases it; nulling it turns
     * later calls into no-ops.
     */
    @Synchronized
    private fun releasePlayer() {
        if (player == null) {
            return
        }
        if (player!!.isPlaying) {
            player!!.pause()
            player!!.stop()
        }
        player!!.reset()
        player!!.release()
        player = null
    }

    private fun updateListVisibility(empty: Boolean?) {
        if (empty == null) return

        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = if (empty) View.GONE else View.VISIBLE

        requireView().findViewById<TextView>(R.id.errorLayout).visibility =
            if (empty) View.VISIBLE else View.GONE
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chooseThemeColors()
        // Back presses and outside taps do not close the sheet, so Save is the way out that
        // reports a selection.
        isCancelable = false
        // The custom dialog style is only applied on API 27 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            DialogUtils.applyDialogStyle(requireContext(), dialog!!, backgroundColor)
        }
        setupRingtoneList()
        requireView().findViewById<TextView>(R.id.saveButton).setOnClickListener({ v: View? ->
            saveSelection()
        })

        // Posting to the main looper runs the lookup on a later pass, after the show has finished,
        // when the design_bottom_sheet view is ready to be expanded.
        dialog?.setOnShowListener { dialog1: DialogInterface? ->
            android.os.Handler(Looper.getMainLooper())
                .postDelayed({
                    val sheet = dialog?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                    val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(sheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    // The callback keeps pushing the sheet back to expanded whenever a drag leaves
                    // it settling or half-expanded.
                    behavior.addBottomSheetCallback(RingtoneSheetCallback(behavior))
                }, 0)
        }
    }

    fun setListener(listener: PathListener?) {
        this.listener = listener
    }

    /**
     * onRingtoneSelected only ever receives a non-null path from saveSelection, although the
     * parameter is nullable.
     */
    interface PathListener {
        fun onDismiss()
        fun onRingtoneSelected(path: String?, title: String?)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        // A null path is allowed and selects the default entry in buildDefaultRingtones.
        selectedPath = arguments?.getString(PathPickerSheet.SELECTED_PATH_KEY)
        selectedTitle =
            arguments?.getString(PathPickerSheet.SELECTED_TITLE_KEY)
        ringtones = buildDefaultRingtones()
    }

    /**
     * The listener is told before the framework handles the dismissal.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        if (listener != null) {
            listener!!.onDismiss()
        }
        super.onDismiss(dialogInterface)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?, ): View {
        return layoutInflater.inflate(R.layout.task_ringtone_sheet_dialog, viewGroup)
    }


    /**
     * Frees any preview player still held when the fragment is destroyed.
     */
    override fun onDestroy() {
        if (player != null) {
            player!!.release()
        }
        super.onDestroy()
    }

    /**
     * create is the intended way to pass the current selection, because onCreate reads these two
     * argument keys.
     */
    companion object FACTORY {
        private const val SELECTED_PATH_KEY = "SELECTED_PATH_KEY"
        private const val SELECTED_TITLE_KEY = "SELECTED_TITLE_KEY"
        fun create(path: String?, title: String?): PathPickerSheet {
            val sheet = PathPickerSheet()
            val args = Bundle()
            args.putString(SELECTED_PATH_KEY, path)
            args.putString(SELECTED_TITLE_KEY, title)
            sheet.arguments = args
            return sheet
        }
    }
}
