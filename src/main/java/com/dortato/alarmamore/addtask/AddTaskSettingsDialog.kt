/*
 * Lets the user rename, add and delete the tabs passed in through the arguments, and offers a
 * rewarded video that unlocks an extra feature. Every change is written to the database on the io
 * scheduler, and the adapter is updated on the main thread only after the write succeeds. A delete
 * first opens a confirm panel that greys out the other controls and stores the chosen row in
 * selectedTabId and selectedPosition. The delete runs only when that panel is confirmed. The save
 * button is the only way to report a result: the adapter's list if anything changed, otherwise
 * null. The dialog is then dismissed.
 */
package com.dortato.alarmamore.addtask

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.zagum.switchicon.SwitchIconView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.dortato.alarmamore.BaseActivity
import com.dortato.alarmamore.R
import com.dortato.alarmamore.ui.tasks.TaskJob
import com.dortato.alarmamore.database.MyDatabase
import com.dortato.alarmamore.database.task.Tab
import com.dortato.alarmamore.ui.tasks.TabEditAdapter
import com.dortato.alarmamore.settings.SavedSettingsUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AddTaskSettingsDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * The list may be null; setupTabsList then skips building the list and the ad panel, but
         * it still wires up the new-tab and confirm controls.
         */
        fun newInstance(tabs: ArrayList<Tab>?) = AddTaskSettingsDialog().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("TABS_KEY", tabs)
            }
        }
    }

    /**
     * The colour resource picked by updateStatusColor and passed to applyDialogStyle; it stays 0
     * for an unknown theme.
     */
    private var themeColorRes: Int = 0
    private var tabs: ArrayList<Tab>? = null
    private var resultListener: TabsResultListener? = null
    private var disposables: CompositeDisposable? = null
    private var tabsAdapter: TabEditAdapter? = null
    /**
     * Set together with selectedPosition when a delete is requested, and held until the confirm
     * panel is confirmed or cancelled.
     */
    private var selectedTabId: Long? = null
    private var selectedPosition: Int? = null
    /**
     * Set by any confirmed rename, insert or delete; finishWithResult uses it to choose between
     * the tab list and null.
     */
    private var tabsChanged = false
    private var rewardedAd: RewardedVideoAd? = null
    /**
     * Turned off once a reward is earned or when feature fifteen is already on; while it is off,
     * updateUnlockLayout keeps the unlock panel hidden.
     */
    private var adsEnabled = true

    private fun setupTabsList() {
        tabs?.let {
            tabsAdapter = TabEditAdapter(it, object : TabEditAdapter.TabEditListener {
                override fun onTabClick(tab: Tab?, position: Int) {
                    showTabNameDialog(tab?.name, position)
                }

                override fun onTabDelete(tab: Tab?, position: Int) {
                    // At least one tab must remain. With one tab left, the request only shows the
                    // yellow warning snackbar and no confirm panel opens.
                    if (tabsAdapter?.getItemCount()!! > 1) {
                        // Shows the confirm panel and disables save, the title colour and the add
                        // controls until the user confirms or cancels.
                        requireView().findViewById<RelativeLayout>(R.id.deleteLayout)
                            .visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.saveButton).visibility =
                            View.INVISIBLE
                        requireView().findViewById<TextView>(R.id.saveButton).isEnabled = false
                        requireView().findViewById<TextView>(R.id.title).setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.gray
                            )
                        )
                        requireView().findViewById<SwitchIconView>(R.id.addIcon).setIconEnabled(false)
                        requireView().findViewById<RelativeLayout>(R.id.newListLayout).isEnabled =
                            false
                        selectedPosition = position
                        selectedTabId = tab?.tabId
                    } else {
                        val snackbar = Snackbar.make(
                            requireView().findViewById<FrameLayout>(R.id.content_layout),
                            getString(R.string.taks_delete_warning_last),
                            Snackbar.LENGTH_SHORT
                        )
                        snackbar.setBackgroundTint(
                            ContextCompat.getColor(requireContext(), R.color.yellow)
                        )
                        snackbar.setActionTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.white
                            )
                        )
                        snackbar.anchorView =
                            requireView().findViewById<FrameLayout>(R.id.content_layout)
                        snackbar.show()
                    }
                }
            })
            requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = tabsAdapter
                overScrollMode = View.OVER_SCROLL_NEVER
            }
            // Runs before loadRewardedAdIfNeeded. rewardedAd is still null here, so the destroy
            // inside does nothing and only the panel's visibility is set.
            updateUnlockLayout(true, false)
            loadRewardedAdIfNeeded()
            // An ad is loaded only on this click; onRewardedVideoAdLoaded then shows it at once.
            requireView().findViewById<MaterialButton>(R.id.watchAd).setOnClickListener {
                setLoading(true)
                loadRewardedAd()
            }

            requireView().findViewById<SwitchIconView>(R.id.add_pro_button).setOnClickListener {
                ProSheet.create().show(childFragmentManager, "ProSheet")
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.newListLayout).setOnClickListener {
            showTabNameDialog(null, null)
        }

        requireView().findViewById<TextView>(R.id.delete_text).setOnClickListener {
            // Confirming counts as a change even before the database write finishes.
            tabsChanged = true
            requireView().findViewById<RelativeLayout>(R.id.deleteLayout).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.saveButton).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.saveButton).isEnabled = true
            requireView().findViewById<TextView>(R.id.title)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            requireView().findViewById<SwitchIconView>(R.id.addIcon).setIconEnabled(true)
            requireView().findViewById<RelativeLayout>(R.id.newListLayout).isEnabled = true
            selectedTabId?.let { tabId ->
                // The row is taken now, so a prompt opened before the delete ends keeps its own.
                val position = selectedPosition!!
                selectedTabId = null
                selectedPosition = null
                disposables?.add(
                    Single.fromCallable {
                        getDatabase().tabDao().deleteById(tabId)
                        // The tab's tasks go with it, and so do their reminders.
                        getDatabase().taskDao().getAllByTabId(tabId).forEach { TaskJob.cancelJob(it.taskId) }
                        getDatabase().taskDao().deleteByTabId(tabId)
                        return@fromCallable true
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // The row is removed from the adapter only after the whole callable
                            // succeeds; on error the row stays and the exception is only recorded.
                            tabsAdapter?.removeTab(position)
                        }, DeleteTabErrorHandler)
                )
            }
        }

        // Cancel restores the same controls as confirm, but it writes nothing and leaves
        // tabsChanged as it was.
        requireView().findViewById<TextView>(R.id.cancel_text).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.deleteLayout).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.saveButton).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.saveButton).isEnabled = true
            requireView().findViewById<TextView>(R.id.title)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            requireView().findViewById<SwitchIconView>(R.id.addIcon).setIconEnabled(true)
            requireView().findViewById<RelativeLayout>(R.id.newListLayout).isEnabled = true
            selectedPosition = null
        }
    }

    interface TabsResultListener {
        fun onResult(tabs: ArrayList<Tab>?)
        fun onDismiss()
    }

    private fun getDatabase(): MyDatabase {
        // The cast throws unless the host activity is a BaseActivity.
        return (activity as BaseActivity).database
    }

    private fun loadRewardedAd() {
        rewardedAd?.loadAd(
            "YOUR_AD_UNIT_ID",
            AdRequest.Builder().build()
        )
    }

    /**
     * A null position means a new tab. Otherwise the position is the adapter row being renamed,
     * and currentName pre-fills the sheet.
     */
    private fun showTabNameDialog(currentName: String?, position: Int?) {
        val sheet = NameSheet.create(
            currentName, getString(R.string.task_add_tab_hint)
        )
        sheet.setListener(object : NameSheet.NameSheetListener {
            override fun onNameSubmitted(nameText: String) {
                // Names that are blank after trimming are ignored. For example, "   " trims to "",
                // so nothing is written and tabsChanged is not set.
                if (nameText.trim().isNotEmpty()) {
                    tabsChanged = true
                    if (position != null) {
                        // Builds a new Tab that keeps the old row's id with the new name; the same
                        // position is then replaced in the adapter.
                        val oldTab = tabsAdapter?.getTabs()!![position]
                        val tab = Tab(oldTab.tabId, nameText)
                        disposables?.add(
                            Single.fromCallable { getDatabase().tabDao().update(tab) }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    tabsAdapter?.replaceTab(tab, position)
                                }, UpdateTabErrorHandler)
                        )

                    } else {
                        // The tab starts with id 0. The value that insert returns is written into
                        // tabId before the tab is added to the adapter.
                        val tab = Tab(0, nameText)
                        disposables?.add(
                            Single.fromCallable { getDatabase().tabDao().insert(tab) }
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ tabId ->
                                    tab.tabId = tabId
                                    tabsAdapter?.addTab(tab)
                                }, InsertTabErrorHandler)
                        )
                    }
                }
            }

            override fun onDismiss() {}
        })
        sheet.show(childFragmentManager, "TabSheet")
    }

    fun setResultListener(listener: TabsResultListener?) {
        resultListener = listener
    }

    private fun finishWithResult() {
        // For example, if the user opens the dialog and saves without confirming any edit,
        // onResult receives null rather than the unchanged list.
        resultListener?.onResult(if (tabsChanged) tabsAdapter?.getTabs() else null)
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.add_task_settings_dialog, container)

        // On API 30 and up, the window draws behind the system bars. Older versions instead resize
        // the window for the soft keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dialog?.window?.setDecorFitsSystemWindows(false)
        } else {
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        return view
    }

    override fun onDestroyView() {
        // Disposing stops pending database results from reaching the adapter or views after the
        // view is gone.
        disposables?.dispose()
        super.onDestroyView()
    }

    /**
     * Must run before applyDialogStyle in onViewCreated, which reads themeColorRes.
     */
    private fun updateStatusColor() {
        // Maps the stored colour theme to a status colour; any other value leaves themeColorRes at
        // 0.
        when (SavedSettingsUtils.getColorTheme(context)) {
            0, 3 -> {
                themeColorRes = R.color.black
            }
            1 -> {
                themeColorRes = R.color.white
            }
            2 -> {
                themeColorRes = R.color.black
            }
        }
    }

    private fun loadRewardedAdIfNeeded() {
        // When feature fifteen is already on, no ad instance is created, and adsEnabled turns off
        // so the panel stays hidden.
        if (!SavedSettingsUtils.isFeatureFifteenEnabled(context)) {
            rewardedAd = MobileAds.getRewardedVideoAdInstance(context)
            rewardedAd?.rewardedVideoAdListener = rewardListener
        } else {
            adsEnabled = false
        }

    }

    private val rewardListener = object : RewardedVideoAdListener {
        override fun onRewardedVideoAdLeftApplication() {
        }

        override fun onRewardedVideoCompleted() {
        }

        override fun onRewardedVideoAdClosed() {
        }

        // updateUnlockLayout runs while adsEnabled is still true, so it hides the panel and
        // destroys the ad. adsEnabled is turned off only afterwards.
        override fun onRewarded(reward: RewardItem) {
            setLoading(false)
            updateUnlockLayout(false, false)
            adsEnabled = false
        }

        // The load is started only by the watch button, so the ad is shown as soon as it is ready.
        override fun onRewardedVideoAdLoaded() {
            showRewardedAdIfLoaded()
            setLoading(false)
        }

        override fun onRewardedVideoAdOpened() {
        }

        override fun onRewardedVideoStarted() {
        }

        override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
            // Re-enables the watch button so the user can try again, then reports the failure in a
            // snackbar.
            setLoading(false)
            val snackbar = Snackbar.make(
                requireView().findViewById<RelativeLayout>(R.id.rootView),
                getString(R.string.choose_ringtone_ad_error), Snackbar.LENGTH_SHORT
            )
            snackbar.setBackgroundTint(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
            snackbar.setActionTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.black
                )
            )
            snackbar.anchorView = requireView().findViewById<RelativeLayout>(R.id.rootView)
            snackbar.show()
        }
    }

    private fun showRewardedAdIfLoaded() {
        if (rewardedAd?.isLoaded == true) {
            rewardedAd?.show()
        }
    }

    /**
     * Recreating the ad instance after destroy only happens when recreateAd is true.
     */
    private fun updateUnlockLayout(showPanel: Boolean, recreateAd: Boolean) {
        // Reaching this branch needs both conditions: ads still enabled and feature fifteen off.
        // In it, the current ad is always destroyed and the loading state is reset.
        if (adsEnabled && !SavedSettingsUtils.isFeatureFifteenEnabled(context)) {
            requireView().findViewById<RelativeLayout>(R.id.unlockLayout)
                .visibility = if (showPanel) View.VISIBLE else View.GONE
            rewardedAd?.destroy(context)
            setLoading(false)
            if (recreateAd) {
                rewardedAd = MobileAds.getRewardedVideoAdInstance(context)
                rewardedAd?.rewardedVideoAdListener = rewardListener
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.unlockLayout)
                .visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.DialogStyle
        )

        disposables = CompositeDisposable()

        arguments?.let {
            tabs = it.getParcelableArrayList("TABS_KEY")
        }
    }

    fun setLoading(loading: Boolean) {
        // the view may already be gone when an ad callback arrives
        if (view?.findViewById<ProgressBar>(R.id.progress) != null) {
            // When loading, the bar animates from 0 to 1000 over 1000 ms with an accelerating
            // curve, while the watch button stays disabled.
            val animator = ObjectAnimator.ofInt(
                requireView().findViewById<ProgressBar>(R.id.progress),
                "progress", 0, 1000
            )
            animator.duration = 1000
            animator.interpolator = AccelerateInterpolator()
            requireView().findViewById<Button>(R.id.watchAd).isEnabled = !loading
            requireView().findViewById<ProgressBar>(R.id.progress).visibility =
                if (loading) View.VISIBLE else View.INVISIBLE
            if (loading) {
                animator.start()
            } else {
                animator.pause()
            }
        }
    }

    override fun onPause() {
        rewardedAd?.pause(context)
        super.onPause()
    }

    override fun onResume() {
        rewardedAd?.resume(context)
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroyed only with the dialog: the video's own screen stops the dialog while it plays.
        rewardedAd?.destroy(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateStatusColor()
        // Back presses and taps outside do not close the sheet, so the save button remains the
        // exit that reports a result.
        isCancelable = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            DialogUtils.applyDialogStyle(requireContext(), requireDialog(), themeColorRes)
        }

        requireView().findViewById<TextView>(R.id.saveButton).setOnClickListener {
            finishWithResult()
        }
        setupTabsList()
        // The posted runnable waits for the next main-loop turn after the dialog shows, then looks
        // up the sheet's container and forces it expanded.
        dialog?.setOnShowListener {
            Handler(Looper.getMainLooper()).postDelayed({
                val bottomSheet =
                    dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val behavior = BottomSheetBehavior.from(bottomSheet!!)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // keep the sheet fully expanded while it is dragged
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {}
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // Any drag or half-expanded state is set straight back to expanded, so the
                        // sheet cannot be pulled down.
                        if (behavior.state == BottomSheetBehavior.STATE_DRAGGING || behavior.state == BottomSheetBehavior.STATE_HALF_EXPANDED) behavior.state =
                            BottomSheetBehavior.STATE_EXPANDED
                    }
                })
            }, 0)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The result is reported by finishWithResult, the only way out of the dialog.
        resultListener?.onDismiss()
        // Clearing cancels unfinished database calls but keeps the container usable, unlike the
        // dispose in onDestroyView.
        disposables?.clear()
        super.onDismiss(dialog)
    }
}
