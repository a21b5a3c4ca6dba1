/*
 * Runs the home screen: a list of alarms from the local database, a label with the time left to
 * the next enabled alarm, and an optional bottom sheet. The sheet shows a daily quote when
 * collapsed and a Firebase article list when expanded. summaryListener writes each edited row on
 * an io thread, updates the adapter, then calls scheduleAlarm, which registers an AlarmManager
 * alarm clock for AlarmReceiver and stores the trigger time. The adapter's alarm list is the state
 * that findNextAlarm, updateAlarmTime and updateEmptyState share, and isBusy keeps a second sheet
 * from opening. initDisposables must run before any database task.
 */
package com.dortato.alarmamore.ui.home

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.github.ybq.android.spinkit.SpinKitView
import com.github.zagum.switchicon.SwitchIconView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.dortato.alarmamore.BaseFragment
import com.dortato.alarmamore.BuildConfig
import com.dortato.alarmamore.R
import com.dortato.alarmamore.database.alarm.Alarm
import com.dortato.alarmamore.firebase.models.Article
import com.dortato.alarmamore.firebase.models.ArticleList
import com.dortato.alarmamore.settings.DateUtils
import com.dortato.alarmamore.settings.SavedSettingsUtils
import com.dortato.alarmamore.crashlytics.CrashReporter
import com.dortato.alarmamore.addtask.AddAlarmSheet
import com.dortato.alarmamore.addtask.MoreSheetDialog
import com.dortato.alarmamore.addtask.ProSheet
import com.dortato.alarmamore.helpers.AlarmUtils
import com.dortato.alarmamore.helpers.DeviceChecks
import com.dortato.alarmamore.helpers.InfoUtils
import com.dortato.alarmamore.ui.articles.ArticleListAdapter
import com.dortato.alarmamore.ui.articles.SingleArticleActivity
import com.dortato.alarmamore.ui.receiverAlarm.receiver.AlarmReceiver
import com.dortato.alarmamore.util.components.BatteryOptimizationDialog
import com.dortato.alarmamore.util.components.CommonDialog

import com.google.android.material.transition.MaterialFadeThrough

import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.Flowable

class HomeFragment : BaseFragment() {

    /**
     * Holds each database task started here, so that onDestroyView can dispose them together.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Holds only the 15 s label timer, kept apart so onPause can clear it without stopping
     * database work.
     */
    private var timerDisposable: CompositeDisposable? = null

    /**
     * Fetched in initViews; scheduleAlarm registers alarms through it and applyAlarmChange cancels
     * them through it.
     */
    private var alarmManager: AlarmManager? = null
    /**
     * Written only by findNextAlarm; null when no enabled alarm is in the adapter.
     */
    private var nextAlarm: Alarm? = null
    /**
     * Next quote position for rotateMotivation; it wraps to 0 at the end of the array.
     */
    private var motivationIndex: Int = 0

    /**
     * Created at most once by loadAd and kept; showAdThen asks for a new load after each close.
     */
    private var adView: InterstitialAd? = null

    /**
     * Latest Firebase list, reversed in place before it reaches the adapter.
     */
    private var articles: ArrayList<Article>? = null
    /**
     * Kept so the next loadArticles call and onDestroyView can unregister it.
     */
    private var articlesListener: ValueEventListener? = null

    /**
     * Fade-through used both when the spinner appears and when the loaded list appears.
     */
    private val articlesTransition = MaterialFadeThrough().apply { setDuration(150) }
    private var alarmAdapter: AlarmAdapter? = null
    /**
     * Shared with onScrollTo, which reads the visible row range from it.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Null when articles are disabled, so every use of it goes through a safe call.
     */
    private var bottomSheet: BottomSheetBehavior<LinearLayout>? = null
    /**
     * Set before a sheet or dialog opens and cleared by its dismiss or result callback; the
     * openers return early while it is true.
     */
    private var isBusy = false

    companion object Factory {
        /**
         * Gives the fragment an empty arguments Bundle.
         */
        fun newInstance(): HomeFragment = HomeFragment().apply {
            setArguments(Bundle())
        }
    }

    fun getArticlesTransition(): MaterialFadeThrough {
        return articlesTransition
    }

    override fun getLayoutResId(): Int {
        return R.layout.home_fragment
    }

    override fun initViews() {
        // Must come first, because loadAlarms adds its task to disposables, which is null before
        // this call.
        initDisposables()
        alarmManager = baseActivity.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // The adapter has to exist before loadAlarms, because applyAlarms hands the rows to it.
        setupAlarmList()
        loadAlarms()

        requireView().findViewById<SwitchIconView>(R.id.transition_name_motivation).setOnClickListener { showMoreSheet() }
        // The pro control starts in one of two states; showProButton's tap handler can later
        // switch it to showProIcon.
        if (SavedSettingsUtils.isFeatureFifteenEnabled(context)) {
            showProIcon()
        }
        else {
            showProButton()
        }

    }

    override fun onResume() {
        super.onResume()
        // openArticle sets isExpandedFlag before starting the article, so returning from it leaves
        // the sheet as it was; any other resume collapses it. The flag is then reset so the next
        // resume collapses again.
        if (!isExpandedFlag) bottomSheet?.setState(BottomSheetBehavior.STATE_COLLAPSED)
        isExpandedFlag = false
        // Rebinds the rows and, through updateEmptyState, restarts the label timer that onPause
        // cleared.
        alarmAdapter?.notifyDataSetChanged()
        updateEmptyState()
        SavedSettingsUtils.setAlarmScreenOpen(baseActivity, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBottomSheet()
    }

    override fun onBackKeyPressed() {
        when {
            // Order matters: an expanded sheet is collapsed first; otherwise the battery prompt is
            // shown unless the user turned it off or optimization is already fine; only then does
            // the activity finish.
            bottomSheet?.getState() == BottomSheetBehavior.STATE_EXPANDED -> bottomSheet?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            !SavedSettingsUtils.isBatteryPromptOff(mainActivity) && !InfoUtils.isBatteryOptimizationOk(mainActivity) -> requestBatteryOptimization()
            else -> mainActivity.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Matches the request code passed in requestOverlayPermission. On grant the add sheet
            // opens at once; otherwise a yellow snackbar anchored above the articles sheet
            // explains the denial.
            if (requestCode == 14124) {
                when {
                    Settings.canDrawOverlays(mainActivity) -> {
                        showSummaryDialog()
                    }
                    else -> {
                        val snackbar  = Snackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.myCoordinatorLayout),getString(R.string.android_q_msg_for_deny), Snackbar.LENGTH_SHORT).apply {
                            setBackgroundTint(ContextCompat.getColor(this@HomeFragment.context!!, R.color.yellow))
                            setTextColor(ContextCompat.getColor(this@HomeFragment.context!!, R.color.white))
                            setAnchorView(requireView().findViewById<LinearLayout>(R.id.articlesSheet))
                        }
                        snackbar.show()
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // clear, not dispose, so startRefreshTimer can add to the same container on the next
        // resume.
        timerDisposable?.clear()
    }

    override fun onDestroyView() {
        // Running tasks are cancelled, and anything added to a disposed container later is
        // disposed at once.
        timerDisposable?.dispose()
        disposables?.dispose()
        // Firebase keeps calling a value listener until it is removed.
        articlesListener?.let { mainActivity.fireBaseDB.removeEventListener(it) }
        super.onDestroyView()
    }

    /**
     * When isEdit is true the alarm already has a row and is updated. Otherwise it is inserted
     * and gets its id before scheduling, which needs the id for its request code.
     */
    private val summaryListener = object : AddAlarmSheet.AddAlarmListener {
        override fun onAlarmChanged(alarm: Alarm, isEdit: Boolean) {
            // The database write runs on an io thread; the adapter and scheduling steps follow on
            // the main thread.
            disposables?.add(Single.fromCallable(Callable {
                if (isEdit) {
                    database.alarmDao().update(alarm)
                } else {
                    // insert returns the new row id, which is stored on the same object the
                    // adapter and scheduleAlarm then use.
                    alarm.id = database.alarmDao().insert(alarm)

                }
                true
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (isEdit) {
                    // For an edit, applyAlarmChange cancels the pending alarm built from the same
                    // id before scheduleAlarm sets the new time.
                    alarmAdapter!!.addAlarm(alarm)
                    applyAlarmChange(alarm, -1)
                    scheduleAlarm(alarm)
                }
                else {
                    alarmAdapter!!.addAlarm(alarm)
                    // The new alarm is shown at the top, so the list scrolls there.
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
                    refreshAlarmList()
                    scheduleAlarm(alarm)
                    if (isAdded()) mainActivity.vibrateTap()
                }
            }) { t: Throwable? -> CrashReporter.recordException(t) })
            // Runs as soon as the write is queued, not when it finishes, so another sheet may open
            // while the write is in flight.
            setBusy(false)
        }

        override fun onDismiss() {
            setBusy(false)
        }

        override fun onWarning(message: String) {
        }
    }

    private fun initDisposables() {
        disposables = CompositeDisposable()
        timerDisposable = CompositeDisposable()
    }

    private fun loadAlarms() {
        disposables?.add(
            Single.fromCallable(Callable {
                // getAll runs off the main thread; applyAlarms reverses the rows before showing
                // them.
                database.alarmDao().getAll()
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    applyAlarms(it)
                }, {
                    CrashReporter.recordException(it)
                })
        )
    }

    /**
     * Updates at once, then every 15 s on the main thread. The subscription lives in
     * timerDisposable, which is emptied here, in onPause, and disposed with the view.
     */
    private fun startRefreshTimer() {
        updateNextAlarmLabel()
        // Clearing first keeps a second call from running two intervals side by side.
        timerDisposable!!.clear()
        timerDisposable!!.add(
            Flowable.interval(15000, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    updateNextAlarmLabel()
                }, {
                    CrashReporter.recordException(it)
                })
        )
    }

    private fun loadArticles() {
        // Without a network the error layout shows the no-internet texts and no listener is added.
        if (baseActivity?.isNetworkConnected!!) {
            TransitionManager.beginDelayedTransition(requireView().findViewById<RelativeLayout>(R.id.articlesLayout), articlesTransition)
            requireView().findViewById<RecyclerView>(R.id.articlesRecyclerView).visibility = View.GONE
            requireView().findViewById<SpinKitView>(R.id.progress).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.errorLayout).visibility = View.GONE
            // Each expansion reads again; the previous expansion's listener goes first.
            articlesListener?.let { mainActivity.fireBaseDB.removeEventListener(it) }
            // The listener fires once with the current value and again on every later change of
            // that node, until it is removed.
            articlesListener = mainActivity.fireBaseDB.addValueEventListener(object : ValueEventListener {

                // Starts the article after an interstitial when one is loaded; isExpandedFlag
                // keeps onResume from collapsing the sheet on return.
                private fun openArticle(article: Article, isPolish: Boolean) {
                    showAdThen(Runnable {
                        isExpandedFlag = true
                        if (isPolish) {
                            // Uses the Polish title and body when isPolish, else the default ones;
                            // the image is the same in both cases.
                            startActivity(SingleArticleActivity.Companion(null).createIntent(mainActivity, article.titlePl, article.contentPl, article.image))
                        } else {
                            startActivity(SingleArticleActivity.Companion(null).createIntent(mainActivity, article.title, article.content, article.image))
                        }
                    })
                }

                private fun showError(show: Boolean) {
                    // Callbacks can arrive after the view is gone, so the view is checked before
                    // requireView, which throws without one.
                    if (view?.findViewById<TextView>(R.id.firstMessage) != null) {
                        if (show) {
                            requireView().findViewById<TextView>(R.id.firstMessage).text = context?.getString(R.string.all_error_conection)
                            requireView().findViewById<TextView>(R.id.secondMessage).text = context?.getString(R.string.all_error_try_again)
                            requireView().findViewById<RelativeLayout>(R.id.errorLayout).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<RelativeLayout>(R.id.errorLayout).visibility = View.GONE
                        }
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    // On a failed read the spinner is swapped for the connection error.
                    if (view?.findViewById<SpinKitView>(R.id.progress) != null) {
                        showError(true)
                        requireView().findViewById<SpinKitView>(R.id.progress).visibility = View.GONE
                    }
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (view?.findViewById<SpinKitView>(R.id.progress) != null) {
                        // A snapshot with no data gives null, and an empty list also shows the
                        // error; in every case the spinner is hidden at the end.
                        val articleList = dataSnapshot.getValue(ArticleList::class.java)
                        if (articleList != null) {
                            articles = ArrayList(articleList.articles)
                            if (articles!!.size > 0) {
                                showError(false)
                                // Reversed in place, so the entry stored last shows first; stored
                                // a, b, c is shown as c, b, a.
                                Collections.reverse(articles)
                                val articlesAdapter = ArticleListAdapter(mainActivity, articles) {
                                    // The language is read on each tap, so a change takes effect
                                    // without a reload.
                                    openArticle(it, SavedSettingsUtils.getLanguage(mainActivity) == "pl_PL")
                                }
                                // A new adapter and layout manager are set on each data change,
                                // replacing the old rows.
                                requireView().findViewById<RecyclerView>(R.id.articlesRecyclerView).layoutManager = LinearLayoutManager(mainActivity)
                                requireView().findViewById<RecyclerView>(R.id.articlesRecyclerView).adapter = articlesAdapter
                                TransitionManager.beginDelayedTransition(requireView().findViewById<RelativeLayout>(R.id.articlesLayout), getArticlesTransition())
                                requireView().findViewById<RecyclerView>(R.id.articlesRecyclerView).visibility = View.VISIBLE
                                showError(false)
                            } else {
                                showError(true)
                            }
                        } else {
                            showError(true)
                        }
                        requireView().findViewById<SpinKitView>(R.id.progress).visibility = View.GONE
                    }
                }
            })
        } else {
            requireView().findViewById<RelativeLayout>(R.id.errorLayout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.firstMessage).text = getString(R.string.all_error_no_internet)
            requireView().findViewById<TextView>(R.id.secondMessage).text = getString(R.string.all_error_no_internet_try_again)
        }

    }

    private fun loadAd() {
        // Only for users without feature fifteen and with a network, and only once, since adView
        // stays set after this.
        if (!(SavedSettingsUtils.isFeatureFifteenEnabled(context)) && (baseActivity.isNetworkConnected) && adView == null) {
            adView = InterstitialAd(context)
            adView?.adUnitId = "ca-app-pub-0000000000000000/0000000000"
            adView?.loadAd(AdRequest.Builder().build())
        }


    }

    /**
     * expandedFlag and collapsedFlag are captured by this callback, so all onSlide calls share
     * them, and each state change runs its work once per crossing.
     */
    private fun setupBottomSheetListeners() {
        var expandedFlag = false
        var collapsedFlag = false
        bottomSheet?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (isAdded()) {
                    // Offsets from 0.15 up count as open. A drag from 0.10 to 0.50 runs this
                    // branch once, at the first offset at or above 0.15; later offsets return
                    // early until the sheet drops to 0.14 or below. Offsets strictly between 0.14
                    // and 0.15 match neither branch.
                    if (slideOffset >= 0.15 && slideOffset <= 1.00) {
                        if (expandedFlag) return

                        // The quote is swapped for the articles after 200 ms, while loading starts
                        // at once.
                        Handler(Looper.getMainLooper()).postDelayed({
                            requireView().findViewById<RelativeLayout>(R.id.motivationLayout).visibility = View.GONE
                            requireView().findViewById<RelativeLayout>(R.id.articlesLayout).visibility = View.VISIBLE
                        }, 200)

                        // Every expansion reloads the articles and asks for an ad; loadAd skips
                        // when an ad already exists.
                        loadArticles()
                        loadAd()
                        collapsedFlag = false
                        expandedFlag = true
                    } else if (slideOffset >= 0.00 && slideOffset <= 0.14) {
                        if (collapsedFlag) return
                        // Back near the collapsed position the quote returns at once, with no
                        // delay.
                        requireView().findViewById<RelativeLayout>(R.id.motivationLayout).visibility = View.VISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.articlesLayout).visibility = View.GONE
                        collapsedFlag = true
                        expandedFlag = false
                    }
                }

            }

        })
    }

    private fun setupBottomSheet() {
        // With articles turned off the sheet is hidden, and the alarm list's bottom margin is set
        // to 0.
        if (SavedSettingsUtils.isArticlesEnabled(mainActivity)) {
            showMotivation()
            bottomSheet = BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.articlesSheet))
            // peek height covers the bottom bar plus the motivation card
            mainActivity.getBottomBar().post {
                // The view may be gone by the time the posted block runs.
                if (view?.findViewById<RelativeLayout>(R.id.motivationLayout) != null) {
                    val bottomBarHeight = mainActivity?.getBottomBar()?.height
                    if (bottomBarHeight != null) {
                        bottomSheet?.setPeekHeight(bottomBarHeight + requireView().findViewById<RelativeLayout>(R.id.motivationLayout).height)
                    }
                }
            }
            bottomSheet?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            setupBottomSheetListeners()

            requireView().findViewById<TextView>(R.id.motivation).setOnClickListener {
                rotateMotivation()
            }
        }

        else {
            requireView().findViewById<LinearLayout>(R.id.articlesSheet).visibility = View.GONE
            val params = requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutParams as RelativeLayout.LayoutParams
            params.bottomMargin = 0
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutParams = params
        }

    }

    // keeps the articles sheet expanded when returning from an opened article
    private var isExpandedFlag = false

    private fun showMoreSheet() {
        // Ignored while another sheet is open; the dismiss listener clears isBusy.
        if (isBusy) return
        setBusy(true)
        val moreSheet = MoreSheetDialog.create()
        moreSheet.setDismissListener(object : MoreSheetDialog.DismissListener {
            override fun onDismiss() {
                setBusy(false)
            }
        })
        moreSheet.show(parentFragmentManager, "MoreSheet")
    }

    private fun setupAlarmList() {
        // Starts with an empty list; loadAlarms fills it later through applyAlarms.
        alarmAdapter = AlarmAdapter(baseActivity, ArrayList(), getThemeColor(), object : AlarmAdapter.Listener {
            override fun onDelete(alarm: Alarm) {
                // Cancels the scheduled broadcast before the row is deleted and the empty state is
                // refreshed.
                applyAlarmChange(alarm, -1)
                deleteAlarmFromDb(alarm)
                refreshAlarmList()
            }

            override fun onEdit(alarm: Alarm) {
                if (isBusy) return
                setBusy(true)
                // Rows with a negative id open no sheet, and isBusy is released at once so the
                // next tap works.
                if (alarm.id >= 0) {
                    val dialog = AddAlarmSheet.FACTORY.newInstance(alarm)
                    dialog.setListener(summaryListener)
                    dialog.show(parentFragmentManager, "SUMMARY_DIALOG_TAG")
                } else {
                    setBusy(false)
                }
            }

            override fun onScrollTo(position: Int) {
                // Scrolls only when the row is outside the visible range, for example position 12
                // while rows 3 to 9 are visible.
                if (position < layoutManager!!.findFirstVisibleItemPosition() || position > layoutManager!!.findLastVisibleItemPosition()) requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(position)
            }

            override fun onCancel(id: Long, position: Int) {

                // The row is read again by id on an io thread, so the update starts from the
                // stored copy, not the adapter's.
                disposables!!.add(Single.fromCallable(Callable {
                    val alarm = database.alarmDao().findById(id)
                    alarm.setEnabled(false)
                    database.alarmDao().update(alarm)
                    alarm
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Cancels the broadcast; for a negative id applyAlarmChange also removes
                        // the row at position and deletes it.
                        applyAlarmChange(it, position)
                    }) {
                        CrashReporter.recordException(it)
                    })

            }

            override fun onEnable(id: Long) {
                disposables!!.add(Single.fromCallable(Callable {
                    val alarm = database.alarmDao().findById(id)
                    alarm.setEnabled(true)
                    database.alarmDao().update(alarm)
                    alarm
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The re-enabled alarm is scheduled from the stored row and gets a new
                        // trigger time.
                        scheduleAlarm(it)
                    }) {
                        CrashReporter.recordException(it)
                    })

            }

        })

        layoutManager = LinearLayoutManager(baseActivity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = alarmAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * Splits the millis to the next enabled alarm into whole hours and leftover minutes. 5,400,000
     * ms gives 1 h 30 min and the first format; 2,700,000 ms gives 0 h 45 min and the minutes-only
     * format; 30,000 ms gives 0 and 0 and the third text; 24 h or more shows the fourth text.
     */
    private fun updateNextAlarmLabel() {
        findNextAlarm()

        if (nextAlarm != null) {
            val now = DateUtils.currentCalendar()
            val endDate = nextAlarm!!.triggerTime
            val startDate = now.timeInMillis
            val diff = endDate - startDate
            // Long division truncates toward zero, so -90,000 ms gives 0 h and -1 min. That goes
            // to the else branch, is reported, and is then replaced by the no-alarms text below.
            val diffHours = diff / (60 * 60000L)
            val diffMinutes = diff % (60 * 60000L) / 60000L

            when {
                (diffHours > 0 && diffHours < 24) -> {
                    requireView().findViewById<TextView>(R.id.timeToNextAlarm).text =
                        String.format(getString(R.string.home_next_alarm_value_1), diffHours.toString(), diffMinutes.toString())
                }
                (diffHours >= 24) -> {
                    requireView().findViewById<TextView>(R.id.timeToNextAlarm).text = getString(R.string.home_next_alarm_value_4)
                }
                (diffHours == 0L && diffMinutes == 0L) -> {
                    requireView().findViewById<TextView>(R.id.timeToNextAlarm).text = getString(R.string.home_next_alarm_value_3)
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.timeToNextAlarm).text =
                        String.format(getString(R.string.home_next_alarm_value_2), diffMinutes.toString())
                    if (diffMinutes < 0 || diffHours < 0) CrashReporter.recordException(Throwable("Time to next alarm < 0"))
                }
            }

            requireView().findViewById<TextView>(R.id.timeToNextLabel).text = getString(R.string.home_next_alarm)
            requireView().findViewById<View>(R.id.timeDot).visibility = View.VISIBLE

            // Any negative part hides the dot and shows the no-alarms text, overriding what was
            // set above.
            if ((diffHours < 0) || (diffMinutes < 0)) {
                requireView().findViewById<View>(R.id.timeDot).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.timeToNextLabel).text = ""
                requireView().findViewById<TextView>(R.id.timeToNextAlarm).text = getString(R.string.home_no_alarms)

            }
        }
        else {
            requireView().findViewById<View>(R.id.timeDot).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.timeToNextLabel).text = ""
            requireView().findViewById<TextView>(R.id.timeToNextAlarm).text = getString(R.string.home_no_alarms)
        }
    }

    private fun showSummaryDialog() {
        // Passing null opens the sheet with no alarm, unlike onEdit, which passes the row.
        val dialog: AddAlarmSheet = AddAlarmSheet.FACTORY.newInstance(null)
        dialog.setListener(summaryListener)
        dialog.show(parentFragmentManager, "SUMMARY_DIALOG_TAG")
    }

    private fun setBusy(busy: Boolean) {
        isBusy = busy
    }

    /**
     * On Android Q and later the add sheet needs the draw-over-apps permission; without it the
     * overlay dialog opens, and its callbacks release isBusy. The detached paths release isBusy at
     * once.
     */
    fun onAddAlarmClick() {
        if (isBusy) return
        setBusy(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (context != null && isAdded() && Settings.canDrawOverlays(baseActivity)) {
                showSummaryDialog()
            } else if (context != null && isAdded()) {
                requestOverlayPermission()
            } else {
                setBusy(false)
            }
        } else if (context != null && isAdded()) {
            showSummaryDialog()
        } else {
            setBusy(false)
        }
    }

    /**
     * Shown after each scheduling until the user ticks the box that marks the autostart settings
     * done. infos has at least five entries: title, message, extra text and two button labels.
     */
    private fun requestPermissions() {
        if (!SavedSettingsUtils.isAutostartDone(mainActivity)) {
            val infos = InfoUtils.getManufacturerTexts(mainActivity)
            if (infos != null) {
                // Xiaomi devices get BatteryOptimizationDialog with the first three texts; other
                // devices get CommonDialog, whose checkbox result is saved by onImportantChanged.
                if (DeviceChecks.isXiaomi()) {
                    BatteryOptimizationDialog(mainActivity).showMessage(infos[0], infos[1], infos[2])
                } else {
                    CommonDialog(mainActivity).showDialog(infos[0], infos[1], infos[2], object : CommonDialog.CommonDialogListener {

                        override fun onPositive() {
                            // Opens the first intent that resolves; when none does, the system
                            // settings open instead.
                            for (intent in InfoUtils.settingsIntents) {
                                if (baseActivity.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                                    if (intent === InfoUtils.settingsIntents.last()) startActivity(Intent(Settings.ACTION_SETTINGS))
                                } else {
                                    // An intent that resolves can still throw when started; that
                                    // case also falls back to the general settings.
                                    try {
                                        startActivity(intent)
                                    } catch (e: Exception) {
                                        startActivity(Intent(Settings.ACTION_SETTINGS))
                                    }

                                    break
                                }
                            }
                        }

                        override fun onNegative() {}
                        override fun onImportantChanged(checked: Boolean) {
                            // Ticking the box marks autostart done, which stops this prompt after
                            // later schedulings.
                            SavedSettingsUtils.setAutostartDone(mainActivity, checked)
                        }
                    }, infos[3], infos[4], true, SavedSettingsUtils.isAutostartDone(mainActivity),
                        true)

                }
            }
        }
    }

    private fun requestOverlayPermission() {
        CommonDialog(mainActivity).showDialog(getString(R.string.android_q_title),getString(R.string.android_q_info), null, object : CommonDialog.CommonDialogListener {
            override fun onPositive() {
                // The package URI opens this app's entry; the answer arrives in onActivityResult
                // under request code 14124.
                val i = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mainActivity.packageName))
                startActivityForResult(i, 14124)
                // isBusy is released here because the add sheet, if it opens, is opened later from
                // onActivityResult.
                setBusy(false)


            }

            override fun onNegative() {
                val snackbar  = Snackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.myCoordinatorLayout),getString(R.string.android_q_msg_for_deny), Snackbar.LENGTH_SHORT).apply {
                    setBackgroundTint(ContextCompat.getColor(this@HomeFragment.context!!, R.color.yellow))
                    setTextColor(ContextCompat.getColor(this@HomeFragment.context!!, R.color.white))
                    setAnchorView(requireView().findViewById<LinearLayout>(R.id.articlesSheet))
                }
                snackbar.show()
                setBusy(false)

            }
            override fun onImportantChanged(checked: Boolean) {}
        }, getString(R.string.android_q_accept), getString(R.string.android_q_deny), false, false,false)
    }

    /**
     * Reached from onBackKeyPressed. Refusing closes the app, and the checkbox stores whether this
     * prompt is turned off.
     */
    private fun requestBatteryOptimization() {

        CommonDialog(mainActivity).showDialog(
            getString(R.string.battery_optimization_title),
            getString(R.string.battery_optimization_info),
            null,
            object : CommonDialog.CommonDialogListener {

                override fun onPositive() {
                    InfoUtils.openBatteryOptimizationSettings(mainActivity)
                }

                override fun onNegative() {
                    mainActivity.finish()
                }

                override fun onImportantChanged(checked: Boolean) {
                    SavedSettingsUtils.setBatteryPromptOff(mainActivity, checked)
                }
            },
            getString(R.string.battery_optimization_positive),
            getString(R.string.battery_optimization_negative),
            true,
            SavedSettingsUtils.isBatteryPromptOff(mainActivity),
            false
        )

    }

    /**
     * Shows a quote and its author, picked once per day; the author array must have an entry for
     * every quote index.
     */
    private fun showMotivation() {
        requireView().findViewById<RelativeLayout>(R.id.motivationLayout).visibility = View.VISIBLE

        val motivations = resources.getStringArray(R.array.motivations)
        val author = resources.getStringArray(R.array.author)

        // stored as "index,dayOfYear" so the quote stays the same for the whole day
        val savedQuote = SavedSettingsUtils.getMotivationDailyQuote(context).split(",").toTypedArray()
        val dayOfYear = DateUtils.startOfToday().get(Calendar.DAY_OF_YEAR).toString()
        var index : Int
        // A saved "4,123" on day 123 reuses quote 4; on day 124 a new random index is drawn and
        // saved with 124. A value without a comma also draws a new one.
        if(savedQuote.size > 1 && savedQuote[1] == dayOfYear) {
             index = savedQuote[0].toInt()
        }
        else {
             // nextInt gives 0 up to size minus 1, which is a valid index.
             index = Random().nextInt(motivations.size)
            SavedSettingsUtils.setMotivationDailyQuote(baseActivity, String.format("%s,%s", index.toString(), dayOfYear))
        }



        requireView().findViewById<TextView>(R.id.motivation).text = String.format("'%s'", motivations[index])
        requireView().findViewById<TextView>(R.id.author).text = author[index]
    }

    /**
     * Without a loaded ad the action runs at once; otherwise it runs when the ad closes, after a
     * new load is requested so an ad can be ready next time.
     */
    private fun showAdThen(action: Runnable) {
        if (adView == null || !adView!!.isLoaded()) {
            action.run() // Run immediately
        } else {
            adView?.setAdListener(object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    adView?.loadAd(AdRequest.Builder().build())
                    action.run()
                }
            })
            adView?.show()
        }
    }

    private fun applyAlarms(alarms: MutableList<Alarm>?) {
        // Reversed in place before the adapter takes it, so the DAO's last row is shown first.
        Collections.reverse(alarms!!)
        alarmAdapter?.setAlarms(alarms)
        refreshAlarmList()
    }

    /**
     * Builds an intent with the same action, receiver class and request code that scheduleAlarm
     * used, which lets cancel find that pending alarm; extras play no part in the match. Negative
     * ids use the snooze action and are also dropped from the list, the notifications and the
     * database. position is -1 when the caller has no row to remove.
     */
    private fun applyAlarmChange(alarm: Alarm, position: Int) {
        val intent: Intent = if (alarm.id >= 0) {
            Intent("ALARM_ACTION_ID_" + alarm.id)
        } else {
            Intent("SNOOZE_ACTION_ID_" + alarm.id)
        }
        intent.setClass(baseActivity, AlarmReceiver::class.java)
        // FLAG_UPDATE_CURRENT returns the existing matching PendingIntent, if any, so cancel
        // reaches the registered alarm.
        val operation = PendingIntent.getBroadcast(baseActivity, alarm.id.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
        alarmManager?.cancel(operation)
        updateNextAlarmLabel()
        if (alarm.id < 0) {
            if (position >= 0) {
                alarmAdapter?.removeAt(position)
            }
            cancelNotification(alarm.id)
            deleteAlarmFromDb(alarm)
            refreshAlarmList()
        }
    }

    // cycles through the quotes on tap, debug builds only
    private fun rotateMotivation() {
        if (BuildConfig.BUILD_TYPE == "debug") {
            requireView().findViewById<RelativeLayout>(R.id.motivationLayout).visibility = View.VISIBLE

            val motivations = resources.getStringArray(R.array.motivations)
            val author = resources.getStringArray(R.array.author)


            // The index wraps before it is read, so with 3 quotes successive taps show 0, 1, 2, 0.
            if (motivationIndex == motivations.size) motivationIndex =  0

            requireView().findViewById<TextView>(R.id.motivation).text = String.format("'%s'", motivations[motivationIndex])
            requireView().findViewById<TextView>(R.id.author).text = author[motivationIndex]
            motivationIndex++
        }
    }

    /**
     * When the adapter is empty, the list is hidden with INVISIBLE, which keeps its space, and the
     * no-alarms text is shown; otherwise updateEmptyState refreshes the label through the timer.
     */
    private fun refreshAlarmList() {
        // Null once the view is gone; then nothing changes.
        val alarmList: View? = view?.findViewById<RecyclerView>(R.id.recyclerView)
        if(alarmList != null) {
            if (alarmAdapter!!.getItemCount() > 0) {
                alarmList.visibility = View.VISIBLE
                updateEmptyState()
            } else {
                alarmList.visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.timeDot).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.timeToNextLabel).text = ""
                requireView().findViewById<TextView>(R.id.timeToNextAlarm).text = getString(R.string.home_no_alarms)
            }
        }
    }

    /**
     * Picks the enabled alarm with the smallest triggerTime, since subtracting the same now from
     * both sides keeps the order. On a tie the one met first in the list is kept; with no enabled
     * alarm nextAlarm stays null.
     */
    private fun findNextAlarm() {
        nextAlarm = null
        val now = DateUtils.currentCalendar()
        for (alarm in alarmAdapter!!.alarms) {
            if (alarm.isEnabled) {
                if (nextAlarm == null) {
                    nextAlarm = alarm
                    continue
                }
                val nextDiff = nextAlarm!!.triggerTime - now.timeInMillis
                val alarmDiff = alarm.triggerTime - now.timeInMillis
                if (alarmDiff < nextDiff) nextAlarm = alarm
            }
        }
    }

    private fun cancelNotification(alarmId: Long) {
        // The notification id is the alarm id cut to Int; id 0 is skipped.
        val id = alarmId.toInt()
        if (id != 0) {
            val notificationManager = mainActivity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            notificationManager?.cancel(id)
        }
    }

    private fun deleteAlarmFromDb(alarm: Alarm) {
        // Fire and forget: success does nothing, and errors go to CrashReporter.
        disposables!!.add(
            Single.fromCallable(Callable {
                database.alarmDao().delete(alarm)
                true
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {
                    CrashReporter.recordException(it)
                })
        )
    }

    /**
     * Rotates the seven flags so that the last argument is always today's slot and the first ones
     * are the days after it.
     */
    private fun nextAlarmCalendar(alarm: Alarm): Calendar? {
        val calendar = DateUtils.currentCalendar()
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        // On Monday, for example, day1 is isTuesday and day7 is isMonday, so today's flag is
        // checked against the time before any later day.
        return when (dayOfWeek) {
            Calendar.SUNDAY -> calculateNextDay(alarm.isMonday, alarm.isTuesday, alarm.isWednesday, alarm.isThursday, alarm.isFriday, alarm.isSaturday, alarm.isSunday, alarm)
            Calendar.MONDAY -> calculateNextDay(alarm.isTuesday, alarm.isWednesday, alarm.isThursday, alarm.isFriday, alarm.isSaturday, alarm.isSunday, alarm.isMonday, alarm)
            Calendar.TUESDAY -> calculateNextDay(alarm.isWednesday, alarm.isThursday, alarm.isFriday, alarm.isSaturday, alarm.isSunday, alarm.isMonday, alarm.isTuesday, alarm)
            Calendar.WEDNESDAY -> calculateNextDay(alarm.isThursday, alarm.isFriday, alarm.isSaturday, alarm.isSunday, alarm.isMonday, alarm.isTuesday, alarm.isWednesday, alarm)
            Calendar.THURSDAY -> calculateNextDay(alarm.isFriday, alarm.isSaturday, alarm.isSunday, alarm.isMonday, alarm.isTuesday, alarm.isWednesday, alarm.isThursday, alarm)
            Calendar.FRIDAY -> calculateNextDay(alarm.isSaturday, alarm.isSunday, alarm.isMonday, alarm.isTuesday, alarm.isWednesday, alarm.isThursday, alarm.isFriday, alarm)
            Calendar.SATURDAY -> calculateNextDay(alarm.isSunday, alarm.isMonday, alarm.isTuesday, alarm.isWednesday, alarm.isThursday, alarm.isFriday, alarm.isSaturday, alarm)
            else -> null
        }
    }

    /**
     * Returns today at the alarm time when day7 is set and the time is still ahead; otherwise the
     * first later set day, 1 to 6 days ahead; otherwise the same weekday one week later. All flags
     * false gives null.
     */
    private fun calculateNextDay(day1: Boolean, day2: Boolean, day3: Boolean, day4: Boolean, day5: Boolean, day6: Boolean, day7: Boolean, alarm: Alarm): Calendar? {
        val now = DateUtils.currentCalendar()
        val result = DateUtils.currentCalendar()
        result[Calendar.HOUR_OF_DAY] = alarm.hour
        result[Calendar.MINUTE] = alarm.minute
        result[Calendar.SECOND] = 0
        result[Calendar.MILLISECOND] = 0
        // For example, on Wednesday at 10:00 an alarm for 09:30 with only isThursday set has no
        // today slot (isWednesday), but day1 is isThursday. The result is Thursday at 09:30. If the
        // current minute equals the alarm minute, today does not count.
        if (day7 && (alarm.hour > now[Calendar.HOUR_OF_DAY] || alarm.hour >= now[Calendar.HOUR_OF_DAY] && alarm.minute > now[Calendar.MINUTE])) {
            result.add(Calendar.DAY_OF_MONTH, 0)
        } else if (day1) {
            result.add(Calendar.DAY_OF_MONTH, 1)
        } else if (day2) {
            result.add(Calendar.DAY_OF_MONTH, 2)
        } else if (day3) {
            result.add(Calendar.DAY_OF_MONTH, 3)
        } else if (day4) {
            result.add(Calendar.DAY_OF_MONTH, 4)
        } else if (day5) {
            result.add(Calendar.DAY_OF_MONTH, 5)
        } else if (day6) {
            result.add(Calendar.DAY_OF_MONTH, 6)
        } else if (day7) {
            // Reached only when today is set but its time has passed, so the alarm moves 7 days
            // ahead.
            result.add(Calendar.DAY_OF_MONTH, 7)
        } else return null
        return result
    }

    /**
     * Picks the fire time, copies it into the adapter row and registers an alarm clock broadcast
     * keyed by the id. Then it stores the time in the database and shows the autostart prompt.
     */
    private fun scheduleAlarm(alarm: Alarm) {
        val now = DateUtils.currentCalendar()
        var result: Calendar? = now.clone() as Calendar
        // No weekday set means a one-time alarm: today at the alarm time, or tomorrow once that
        // time has passed. At 22:00 an alarm for 07:00 becomes tomorrow 07:00; at 07:00:20 an
        // alarm for 07:00 also goes to tomorrow, since its seconds are zeroed.
        if (!alarm.isMonday && !alarm.isTuesday && !alarm.isWednesday && !alarm.isThursday && !alarm.isFriday && !alarm.isSaturday && !alarm.isSunday) {
            result!![Calendar.HOUR_OF_DAY] = alarm.hour
            result[Calendar.MINUTE] = alarm.minute
            result[Calendar.SECOND] = 0
            result[Calendar.MILLISECOND] = 0
            if (result.compareTo(now) <= 0) {
                result.add(Calendar.DAY_OF_YEAR, 1)
            }
        } else {
            result = nextAlarmCalendar(alarm)
        }
        // The adapter copy gets the time at once, so the label is right before the database write
        // ends.
        updateAlarmTime(result, alarm)
        if (result != null) {
            // The action name and request code come from the id and must match applyAlarmChange
            // for cancel to work.
            val intent = Intent("ALARM_ACTION_ID_" + alarm.id)
            intent.setClass(baseActivity, AlarmReceiver::class.java)
            val extras = Bundle()
            // The id and offType travel to AlarmReceiver as extras.
            extras.putLong("gaskjvnknvkdfbs;jjgbkf", alarm.id)
            extras.putInt("hdkjsfahasigvbjbdsuifg", alarm.offType)
            intent.putExtras(extras)
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
            // intent before making a new one, so an edit does not keep the old one.
            val operation = PendingIntent.getBroadcast(baseActivity, alarm.id.toInt(), intent, PendingIntent.FLAG_CANCEL_CURRENT)
            // The same PendingIntent is also the show intent of the alarm clock info.
            alarmManager!!.setAlarmClock(
                AlarmManager.AlarmClockInfo(result.timeInMillis, operation),
                operation
            )

            // update trigger time in database
            val calendar: Calendar = result
            disposables!!.add(
                Single.fromCallable(Callable {
                    alarm.triggerTime = calendar.timeInMillis
                    database.alarmDao().update(alarm)
                    alarm
                }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        updateNextAlarmLabel()
                    }) {
                        CrashReporter.recordException(it)
                    })
        }
        requestPermissions()
    }

    private fun updateAlarmTime(calendar: Calendar?, alarm: Alarm) {
        // Only the adapter row with the same id is changed; when none matches, the list stays as
        // it is.
        for (a in alarmAdapter!!.alarms) {
            if (a.id == alarm.id) {
                calendar!!.timeInMillis.also { a.triggerTime = it }
            }
        }
    }

    private fun updateEmptyState() {
        // With alarms the label timer starts; without them the dot and label are cleared.
        if (AlarmUtils.isNotEmpty(alarmAdapter!!.alarms)) {
            startRefreshTimer()
        } else {
            requireView().findViewById<View>(R.id.timeDot).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.timeToNextLabel).text = ""
            requireView().findViewById<TextView>(R.id.timeToNextAlarm).text = getString(R.string.home_no_alarms)
        }
    }

    /**
     * Shows the get-pro button. Each tap checks the flag again, so pro found later switches the
     * control to the pro icon with a restored message.
     */
    private fun showProButton() {
        requireView().findViewById<SwitchIconView>(R.id.pro).apply {
            setImageResource(R.drawable.ic_get_pro)
            setPadding(
                AlarmUtils.dpToPx(this@HomeFragment.context, 8),
                AlarmUtils.dpToPx(this@HomeFragment.context, 3),
                AlarmUtils.dpToPx(this@HomeFragment.context, 0),
                AlarmUtils.dpToPx(this@HomeFragment.context, 12)
            )
            setIconEnabled(false)
        }
        requireView().findViewById<SwitchIconView>(R.id.pro).setOnClickListener {
            if(SavedSettingsUtils.isFeatureFifteenEnabled(context)) {
                showProIcon()
                val snackbar  = Snackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.myCoordinatorLayout),getString(R.string.pro_restored), Snackbar.LENGTH_SHORT).apply {
                    setBackgroundTint(ContextCompat.getColor(this@HomeFragment.context!!, R.color.green_jade))
                    setTextColor(ContextCompat.getColor(this@HomeFragment.context!!, R.color.white))
                    setAnchorView(requireView().findViewById<LinearLayout>(R.id.articlesSheet))
                }
                snackbar.show()
            }
            else {
                // Without a network the ProSheet is not opened.
                if(!baseActivity.isNetworkConnected) {
                    val snackbar  = Snackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.myCoordinatorLayout),getString(R.string.all_error_no_internet), Snackbar.LENGTH_SHORT).apply {
                        setBackgroundTint(ContextCompat.getColor(this@HomeFragment.context!!, R.color.yellow))
                        setTextColor(ContextCompat.getColor(this@HomeFragment.context!!, R.color.white))
                        setAnchorView(requireView().findViewById<LinearLayout>(R.id.articlesSheet))
                    }
                    snackbar.show()
                }
                else {
                    if (isBusy) return@setOnClickListener

                    setBusy(true)
                    val proSheet = ProSheet.create()
                    proSheet.setListener(object : ProSheet.ProSheetListener {
                        override fun onDismiss() {
                            setBusy(false)
                            // Checked again on dismiss, so pro gained in the sheet switches the
                            // control at once.
                            if (SavedSettingsUtils.isFeatureFifteenEnabled(context)) {
                                showProIcon()
                            }
                        }

                    })
                    proSheet.show(parentFragmentManager, "ProSheet")
                }
            }
        }
    }

    /**
     * The end state: a tap only confirms pro with a green snackbar, and setOnClickListener
     * replaces the button's handler.
     */
    private fun showProIcon() {
        requireView().findViewById<SwitchIconView>(R.id.pro).apply {
            setPadding(
                AlarmUtils.dpToPx(this@HomeFragment.context, 11),
                AlarmUtils.dpToPx(this@HomeFragment.context, 0),
                AlarmUtils.dpToPx(this@HomeFragment.context, 11),
                AlarmUtils.dpToPx(this@HomeFragment.context, 12)
            )
            setImageResource(R.drawable.ic_pro)
            setIconEnabled(true)
        }
        requireView().findViewById<SwitchIconView>(R.id.pro).setOnClickListener {
            val snackbar  = Snackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.myCoordinatorLayout),getString(R.string.pro_you_have), Snackbar.LENGTH_SHORT).apply {
                setBackgroundTint(ContextCompat.getColor(this@HomeFragment.context!!, R.color.green_jade))
                setTextColor(ContextCompat.getColor(this@HomeFragment.context!!, R.color.white))
                setAnchorView(requireView().findViewById<LinearLayout>(R.id.articlesSheet))
            }
            snackbar.show()
        }
    }
}
