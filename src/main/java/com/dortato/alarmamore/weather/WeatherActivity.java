/*
 * Runs a full-screen clock and weather screen for coordinates passed in the launching Intent.
 * initViews leaves at once when offline; otherwise it builds a Retrofit client, starts two
 * asynchronous weather requests, loads a blurred wallpaper background, fixes the 12- or 24-hour
 * mode and starts a one-second timer that redraws the clock. Timer subscriptions live in one
 * CompositeDisposable: onPause empties it, onResume starts a new timer and onDestroy disposes it
 * for good. Every view lookup goes through findCachedView. Back, the exit button and a failed
 * forecast all leave through exitActivity.
 */
package com.dortato.alarmamore.weather;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dortato.alarmamore.BaseActivity;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.settings.DateUtils;
import com.dortato.alarmamore.settings.SavedSettingsUtils;
import com.dortato.alarmamore.crashlytics.CrashReporter;
import com.dortato.alarmamore.ui.MainActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.math.MathKt;
import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import okhttp3.logging.HttpLoggingInterceptor;

public final class WeatherActivity extends BaseActivity {

    /**
     * Every clock timer subscription is added here; onPause calls clear() on it and onDestroy disposes
     * it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Built by initRetrofit; stays null until then, and loadWeatherData needs it through
     * weatherApi.
     */
    private Retrofit retrofit;
    private WeatherApi weatherApi;
    /**
     * Raw map from view id to the View found for it, created on first use by findCachedView.
     */
    private HashMap viewCache;
    /**
     * True when the system is not in 24-hour mode. checkTimeFormat sets it; updateClock and the
     * sunset formatting read it.
     */
    private boolean use12HourFormat;

    /**
     * Needs both coordinate extras; if either is missing, nothing is requested and the labels keep
     * their layout values. It starts two independent requests: the forecast fills the icons,
     * temperatures, details and sunset, and its failure closes the screen; the city request only
     * fills the city label, and its failure is only recorded. Also called again when permission
     * 893 is granted.
     */
    private void loadWeatherData() {
        String longitude = getIntent().getStringExtra("LONGTITUDE");
        String latitude = getIntent().getStringExtra("LATITUDE");

        if (longitude != null && latitude != null) {
            String language = SavedSettingsUtils.getLanguage(this);
            // Keeps the part before the first underscore: "pt_BR" sends "pt", and a value with no
            // underscore is sent whole.
            String languageCode = StringsKt.split(language, new String[]{"_"}, false, 0).get(0);

            // Excluding the minutely, hourly and alerts sections leaves the current and daily
            // data, which are the only parts read below.
            Call<OneCallResponse> call = weatherApi != null ? weatherApi.getOneCall(
                    latitude,
                    longitude,
                    "YOUR_OPENWEATHERMAP_API_KEY",
                    "minutely,hourly,alerts",
                    getUnitsParam(),
                    languageCode) : null;
            // Throws NullPointerException if initRetrofit has not run, because call is then null.
            Objects.requireNonNull(call);
            if (call != null) {
                call.enqueue(new Callback<OneCallResponse>() {
                    @Override
                    public void onFailure(Call<OneCallResponse> call, Throwable t) {
                        CrashReporter.recordException(new Throwable("Weather OneCall response failure:", t));
                        // A network or parsing failure leaves the screen instead of showing empty
                        // labels.
                        WeatherActivity.this.exitActivity();
                    }

                    @Override
                    public void onResponse(Call<OneCallResponse> call, Response<OneCallResponse> response) {
                        // Retrofit gives a null body for a non-success HTTP status, so such a
                        // response fails the guard.
                        OneCallResponse oneCallResponse = response.body();
                        // Only the current weather list and the daily list are checked for
                        // content; if any check fails, nothing is drawn and the screen stays open.
                        if (oneCallResponse != null
                                && oneCallResponse.getCurrent() != null
                                && oneCallResponse.getCurrent().getWeather() != null
                                && !oneCallResponse.getCurrent().getWeather().isEmpty()
                                && oneCallResponse.getDaily() != null
                                && !oneCallResponse.getDaily().isEmpty()) {

                            // Both icons come from the first list entry: the current conditions
                            // and the first day of the forecast.
                            WeatherActivity.this.loadCurrentIcon(oneCallResponse.getCurrent().getWeather().get(0).getIcon());
                            WeatherActivity.this.loadDailyIcon(oneCallResponse.getDaily().get(0).getWeather().get(0).getIcon());

                            TextView tempLabel = (TextView) WeatherActivity.this.findCachedView(R.id.tempLabel);
                            // The unit is joined into the format pattern, and the temperature is
                            // rounded first: 21.6 with "°C" becomes "22°C".
                            tempLabel.setText(String.format("%s" + SavedSettingsUtils.getTemperatureUnit(WeatherActivity.this), Arrays.copyOf(new Object[]{MathKt.roundToInt(oneCallResponse.getCurrent().getTemp())}, 1)));

                            TextView tempMaxLabel = (TextView) WeatherActivity.this.findCachedView(R.id.tempMaxLabel);
                            // Uses the first day's maximum, so it can differ from the current
                            // temperature shown above it.
                            tempMaxLabel.setText(String.format("%s" + SavedSettingsUtils.getTemperatureUnit(WeatherActivity.this), Arrays.copyOf(new Object[]{MathKt.roundToInt(oneCallResponse.getDaily().get(0).getTemp().getMax())}, 1)));

                            TextView nowTempDetails = (TextView) WeatherActivity.this.findCachedView(R.id.nowTempDetails);
                            // capitalize upper-cases only the first character: "light rain"
                            // becomes "Light rain".
                            nowTempDetails.setText(StringsKt.capitalize(oneCallResponse.getCurrent().getWeather().get(0).getDescription()));

                            TextView nowTempMaxDetails = (TextView) WeatherActivity.this.findCachedView(R.id.nowTempMaxDetails);
                            nowTempMaxDetails.setText(StringsKt.capitalize(oneCallResponse.getDaily().get(0).getWeather().get(0).getDescription()));

                            String pressureLabel = WeatherActivity.this.getString(R.string.weather_preasure);
                            // Pressure and humidity come from the first daily entry, not from the
                            // current conditions.
                            long pressure = oneCallResponse.getDaily().get(0).getPressure();
                            String humidityLabel = WeatherActivity.this.getString(R.string.weather_humity);
                            long humidity = oneCallResponse.getDaily().get(0).getHumidity();

                            TextView detailsLabel = (TextView) WeatherActivity.this.findCachedView(R.id.detailsLabel);
                            // With pressure 1013 and humidity 60 this shows pressureLabel +
                            // "1013hPa" + humidityLabel + "60%". Any spacing must come from the
                            // string resources.
                            detailsLabel.setText(pressureLabel + pressure + "hPa" + humidityLabel + humidity + "%");

                            Calendar cal = Calendar.getInstance();
                            long sunsetLong = oneCallResponse.getDaily().get(0).getSunset();
                            // Sunset arrives as Unix seconds; it is converted to milliseconds, and
                            // Calendar reads the fields in the device's default time zone.
                            cal.setTimeInMillis(TimeUnit.SECONDS.toMillis(sunsetLong));
                            StringBuilder sunsetSb = new StringBuilder().append(WeatherActivity.this.getString(R.string.weather_sunset));
                            // use12HourFormat is set by checkTimeFormat, which must run before
                            // this callback.
                            String sunsetFormatted = !WeatherActivity.this.use12HourFormat ?
                                    String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(cal.get(Calendar.HOUR_OF_DAY)), Integer.valueOf(cal.get(Calendar.MINUTE))}, 2))
                                    :
                                    String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(DateUtils.to12Hour(cal.get(Calendar.HOUR_OF_DAY))), Integer.valueOf(cal.get(Calendar.MINUTE))}, 2)) + WeatherActivity.this.getAmPmLabel(cal);

                            sunsetSb.append(sunsetFormatted);

                            TextView sunsetLabel = (TextView) WeatherActivity.this.findCachedView(R.id.sunsetLabel);
                            sunsetLabel.setText(sunsetSb.toString());
                        }
                    }
                });
            }

            Call<CityResponse> cityCall = weatherApi != null ? weatherApi.getCurrentWeather(
                    latitude,
                    longitude,
                    "YOUR_OPENWEATHERMAP_API_KEY",
                    getUnitsParam(),
                    languageCode) : null;

            Objects.requireNonNull(cityCall);
            if (cityCall != null) {
                cityCall.enqueue(new Callback<CityResponse>() {
                    @Override
                    public void onFailure(Call<CityResponse> call, Throwable t) {
                        // Unlike the forecast failure, this one leaves the screen open; only the
                        // city label stays unset.
                        CrashReporter.recordException(new Throwable("Weather response failure:", t));
                    }

                    @Override
                    public void onResponse(Call<CityResponse> call, Response<CityResponse> response) {
                        TextView cityLabel = (TextView) findCachedView(R.id.cityLabel);
                        CityResponse body = response.body();
                        // A null body passes null to setText.
                        cityLabel.setText(body != null ? body.getName() : null);
                    }
                });
            }
        }
    }

    /**
     * Without the IS_TASK_ROOT extra the default false applies, and MainActivity is opened in a
     * fresh task; with it true, the whole task is removed and nothing else is opened.
     */
    private void exitActivity() {
        if (getIntent().getBooleanExtra("IS_TASK_ROOT", false)) {
            finishAndRemoveTask();
            return;
        }
        openMainActivity();
    }

    private String getAmPmLabel(Calendar cal) {
        // Hours 0 to 11 give alarm_am and 12 to 23 give alarm_pm, so noon counts as PM and
        // midnight as AM.
        return getString(cal.get(Calendar.HOUR_OF_DAY) >= 12 ? R.string.alarm_pm : R.string.alarm_am);
    }

    /**
     * Maps the saved unit label to the API's units value. Each case is confirmed with equals, so
     * only the exact strings "K", "°C" and "°F" give standard, metric and imperial; null or any
     * other string falls through to metric.
     */
    private String getUnitsParam() {
        String unit = SavedSettingsUtils.getTemperatureUnit(this);
        if (unit != null) {
            switch (unit.hashCode()) {
                case 75:
                    if (unit.equals("K")) {
                        return "standard";
                    }
                    break;
                case 5523:
                    if (unit.equals("°C")) {
                        return "metric";
                    }
                    break;
                case 5526:
                    if (unit.equals("°F")) {
                        return "imperial";
                    }
                    break;
            }
        }
        return "metric";
    }

    /**
     * Must run before loadWeatherData, which calls through weatherApi. The base URL comes from
     * settings, and Retrofit's builder rejects a base URL that does not end in "/".
     */
    private void initRetrofit() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // Request URLs carry the API key, so nothing is logged.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.addInterceptor(logInterceptor);

        OkHttpClient okHttpClient = okHttpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(SavedSettingsUtils.getWeatherApiUrl(this));
        retrofitBuilder.client(okHttpClient);

        // Gson turns the JSON bodies into OneCallResponse and CityResponse objects.
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        retrofit = retrofitBuilder.build();
        weatherApi = retrofit != null ? retrofit.create(WeatherApi.class) : null;
    }

    private void startClockTimer() {
        // The first tick comes one second after subscribing and the tick value is ignored. Ticks
        // are counted on the computation scheduler and moved to the main thread because
        // updateClock touches views. Adding to disposables lets onPause stop the timer.
        disposables.add(Flowable.interval(1000L, TimeUnit.MILLISECONDS, Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long tick) {
                WeatherActivity.this.updateClock();
            }
        }, NoOpErrorHandler.INSTANCE));
    }

    /**
     * A live wallpaper has WallpaperInfo and is shown through its thumbnail; without a thumbnail,
     * the current wallpaper drawable is loaded. Every branch cross-fades in over a transparent
     * placeholder and blurs the image with radius 25 and sampling 3.
     */
    private void loadWallpaperBackground() {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            Drawable wallpaperThumbnail = wallpaperInfo.loadThumbnail(packageManager);
            if (wallpaperThumbnail != null) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(wallpaperThumbnail);
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                requestBuilder.placeholder(new ColorDrawable(Color.TRANSPARENT)).transform(new jp.wasabeef.glide.transformations.BlurTransformation(25, 3))
                        .into((ImageView) findCachedView(R.id.backgroundImage));
            } else {
                RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(wallpaperManager.getDrawable());
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                requestBuilder.placeholder(new ColorDrawable(Color.TRANSPARENT)).transform(new jp.wasabeef.glide.transformations.BlurTransformation(25, 3))
                        .into((ImageView) findCachedView(R.id.backgroundImage));
            }
        } catch (Exception exception) {
            // A static wallpaper has no WallpaperInfo; use the wallpaper drawable instead.
            try {
                // If this also throws, the exception is swallowed and the background image view
                // keeps whatever the layout gave it.
                Drawable wallpaperDrawable = wallpaperManager.getDrawable();
                if (wallpaperDrawable != null) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(wallpaperManager.getDrawable());
                    requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                    requestBuilder.placeholder(new ColorDrawable(Color.TRANSPARENT)).transform(new jp.wasabeef.glide.transformations.BlurTransformation(25, 3))
                            .into((ImageView) findCachedView(R.id.backgroundImage));
                }
            } catch (Exception exception1) {
            }
        }
    }

    private void loadDailyIcon(String icon) {
        if (icon != null) {
            Glide.with(this).load(SavedSettingsUtils.getWeatherIconUrl(this) + icon + "@2x.png").apply(new RequestOptions().centerCrop())
                    .into((ImageView) findCachedView(R.id.weatherMaxIcon));
        }
    }

    /**
     * Same URL scheme as loadDailyIcon, but it fills the current-conditions icon view.
     */
    private void loadCurrentIcon(String icon) {
        if (icon != null) {
            Glide.with(this).load(SavedSettingsUtils.getWeatherIconUrl(this) + icon + "@2x.png").apply(new RequestOptions().centerCrop())
                    .into((ImageView) findCachedView(R.id.weatherIcon));
        }
    }

    private void checkTimeFormat() {
        // Read once here, so a change to the system time format while this screen is open is not
        // picked up.
        use12HourFormat = !DateFormat.is24HourFormat(this);
        TextView amPm = (TextView) findCachedView(R.id.amPm);
        // The AM/PM view is hidden in 24-hour mode; updateClock then also stops writing to it.
        amPm.setVisibility(use12HourFormat ? View.VISIBLE : View.GONE);
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK; with both, the existing task is
        // emptied and MainActivity becomes its only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Runs on the main thread once per timer tick and directly from initViews and onResume.
     */
    private void updateClock() {
        Calendar currentTime = DateUtils.currentCalendar();
        TextView hours = (TextView) findCachedView(R.id.hours);
        Locale locale = Locale.getDefault();
        Object[] objArr = new Object[1];
        // In 12-hour mode Calendar.HOUR gives 0 for both midnight and noon, so 0 is shown as 12:
        // 00:30 shows "12" and 13:05 shows "01". In 24-hour mode HOUR_OF_DAY is used, so 13:05
        // shows "13".
        objArr[0] = Integer.valueOf(use12HourFormat ? currentTime.get(Calendar.HOUR) == 0 ? 12 : currentTime.get(Calendar.HOUR) : currentTime.get(Calendar.HOUR_OF_DAY));
        hours.setText(String.format(locale, "%02d", Arrays.copyOf(objArr, 1)));

        TextView minutes = (TextView) findCachedView(R.id.minutes);
        minutes.setText(String.format(Locale.getDefault(), "%02d", Arrays.copyOf(new Object[]{Integer.valueOf(currentTime.get(Calendar.MINUTE))}, 1)));

        TextView seconds = (TextView) findCachedView(R.id.seconds);
        seconds.setText(String.format(Locale.getDefault(), "%02d", Arrays.copyOf(new Object[]{Integer.valueOf(currentTime.get(Calendar.SECOND))}, 1)));

        if (use12HourFormat) {
            TextView amPm = (TextView) findCachedView(R.id.amPm);
            // Takes AM or PM from the Calendar's own AM_PM field rather than from the hour.
            amPm.setText(currentTime.get(Calendar.AM_PM) == Calendar.AM ? getString(R.string.alarm_am) : getString(R.string.alarm_pm));
        }
    }

    /**
     * Called from BaseActivity. checkTimeFormat must stay before updateClock, which reads
     * use12HourFormat, and initRetrofit must stay before loadWeatherData.
     */
    @Override
    protected void initViews() {
        // Without a network the screen leaves at once and sets nothing up.
        if (!isNetworkConnected()) {
            exitActivity();
            return;
        }
        initRetrofit();
        loadWeatherData();
        loadWallpaperBackground();
        checkTimeFormat();
        setupSystemBars();
        setImmersiveMode();
        updateClock();

        TextView dateLabel = (TextView) findCachedView(R.id.dateLabel);
        // Set only here; the clock timer does not rewrite it.
        dateLabel.setText(DateUtils.formatTodayName());
        startClockTimer();

        ((TextView) findCachedView(R.id.exitButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                WeatherActivity.this.exitActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back follows the same exit path as the exit button instead of only finishing this
        // activity.
        exitActivity();
    }

    @Override
    protected void onDestroy() {
        // Unlike clear(), dispose makes the composite dispose anything added later at once, so no
        // timer can start after this.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // clear() stops the running timer but keeps the composite usable, so the timer that
        // onResume starts can be added again.
        disposables.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored.
        if (requestCode != 893) {
            return;
        }
        // An empty result, such as a cancelled request, counts as a denial and closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant retries the weather requests.
            loadWeatherData();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupSystemBars();
        setImmersiveMode();
        // Redraws the clock at once, because the new timer's first tick comes only after one
        // second.
        updateClock();
        startClockTimer();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.weather_activity;
    }

    /**
     * Looks each id up with findViewById once and then serves it from viewCache. A lookup that
     * finds nothing stores null, and since get also returns null for it, that id is looked up
     * again on every call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

}
