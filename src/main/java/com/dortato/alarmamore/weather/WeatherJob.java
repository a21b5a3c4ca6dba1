/*
 * Runs as a background job that reads a latitude and longitude from its extras, fetches a forecast
 * and then the place name from the weather API, and posts one notification summarizing current and
 * daily weather. onRunJob starts the asynchronous request chain and then blocks on a single-count
 * latch until a callback releases it. Missing coordinates, an empty or failed forecast, null
 * weather data and a posted notification each count the latch down. Retrofit, the API service and
 * the 12/24-hour choice are rebuilt into fields on each run and read later by the callbacks. The
 * Companion schedules the job, storing the coordinates under the same keys that fetchWeather
 * reads.
 */
package com.dortato.alarmamore.weather;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.dortato.alarmamore.R;
import com.dortato.alarmamore.crashlytics.CrashReporter;
import com.dortato.alarmamore.settings.DateUtils;
import com.dortato.alarmamore.settings.SavedSettingsUtils;
import com.dortato.alarmamore.ui.MainActivity;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import io.reactivex.disposables.CompositeDisposable;

public final class WeatherJob extends Job {

    /**
     * True when the device uses 12-hour time; it is set at the start of each run and decides how
     * the sunset time is formatted.
     */
    private boolean useAmPm;

    private Retrofit retrofit;

    private WeatherApi weatherService;

    /**
     * Single-count latch the job thread waits on; the callback that ends the request chain counts
     * it down.
     */
    private CountDownLatch latch;

    private CompositeDisposable disposables;

    public WeatherJob() {
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    protected Result onRunJob(Params params) {
        // A fresh latch is made per run, so a rerun does not reuse a latch already released by the
        // previous run.
        latch = new CountDownLatch(1);
        disposables = new CompositeDisposable();
        useAmPm = !DateFormat.is24HourFormat(getContext());

        initRetrofit();

        fetchWeather(params);

        // Block until the asynchronous requests have finished
        try {
            if (latch != null) {
                // Waits for one countDown from the request callbacks; an interrupt ends the wait
                // early and the job still reports success.
                latch.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return Result.SUCCESS;
    }

    // Maps the saved temperature unit to the OpenWeatherMap "units" parameter
    private String getUnits() {
        String temperatureUnit = SavedSettingsUtils.getTemperatureUnit(getContext());
        String units = "metric";
        if (temperatureUnit != null) {
            // The hash comparison only narrows the candidates, and each branch still checks
            // equals. Only the exact strings "K" and "°F" change the result; "°C", null or any
            // other unit keeps the default "metric".
            int hashCode = temperatureUnit.hashCode();
            if (hashCode != 75) {
                if (hashCode != 5523) {
                    if (hashCode == 5526 && temperatureUnit.equals("°F")) {
                        units = "imperial";
                    }
                } else if (temperatureUnit.equals("°C")) {
                    units = "metric";
                }
            } else if (temperatureUnit.equals("K")) {
                units = "standard";
            }
        }
        return units;
    }

    private void initRetrofit() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // The logging interceptor is attached but set to log nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        OkHttpClient client = httpClient.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        // The base URL comes from saved settings and is read again on each run.
        builder.baseUrl(SavedSettingsUtils.getWeatherApiUrl(getContext()));
        builder.client(client);
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        retrofit = builder.build();
        weatherService = this.retrofit != null ? this.retrofit.create(WeatherApi.class) : null;
    }

    private void fetchWeather(Params params) {
        // Both coordinates must be present; if either is missing, no request is made and the latch
        // is released at once.
        final String longitude = params.getExtras().getString("LONTITUDE_KEY", null);
        final String latitude = params.getExtras().getString("LATITUDE_KEY", null);
        if ((longitude == null) || (latitude == null)) {
            if (latch != null) {
                latch.countDown();
            }
        } else {
            String selectedLang = SavedSettingsUtils.getLanguage(getContext());
            // Only the part before the first underscore is sent as the language, e.g. "en_US"
            // becomes "en"; a value without an underscore is sent whole.
            final String lang =
                StringsKt.split(selectedLang, new String[] { "_" }, false, 0).get(0);

            Call<OneCallResponse> resp = null;
            if (weatherService != null) {
                // Only current and daily data are needed, so the minutely and hourly sections are
                // excluded from the response.
                resp = weatherService.getOneCall(latitude, longitude, "YOUR_OPENWEATHERMAP_API_KEY",
                    "minutely,hourly", getUnits(), lang);
            }

            if (resp != null) {
                resp.enqueue(new Callback<OneCallResponse>() {

                    @Override
                    public void onResponse(Call<OneCallResponse> call,
                                           Response<OneCallResponse> response) {

                        // The city lookup starts only after a forecast body has arrived, so the
                        // two calls run one after the other. The inner callbacks keep using this
                        // forecast response.
                        if (response.body() != null) {
                            Call<CityResponse> cityResp = null;
                            if (weatherService != null) {
                                cityResp = weatherService.getCurrentWeather(latitude, longitude,
                                    "YOUR_OPENWEATHERMAP_API_KEY", getUnits(), lang);
                            }

                            if (cityResp != null) {
                                cityResp.enqueue(new Callback<CityResponse>() {

                                    @Override
                                    public void onResponse(Call<CityResponse> call,
                                                           Response<CityResponse> responseCity) {
                                        CityResponse city = responseCity.body();
                                        // A missing city body gives a null name, and the title is
                                        // then the label alone. showNotification releases the
                                        // latch.
                                        showNotification(response.body(), city != null ? city.getName() : null);
                                    }

                                    @Override
                                    public void onFailure(Call<CityResponse> call, Throwable t) {
                                        CrashReporter.recordException(
                                            new Throwable("Weather response failure:", t));
                                        // The forecast is there: it is posted without the city.
                                        showNotification(response.body(), null);
                                    }
                                });
                            }
                        } else {
                            // An empty forecast body ends the run without a notification.
                            if (latch != null) {
                                latch.countDown();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OneCallResponse> call, Throwable t) {
                        // A failed forecast request is reported and ends the run without a
                        // notification.
                        CrashReporter.recordException(
                            new Throwable("Weather response failure:", t));
                        if (latch != null) {
                            latch.countDown();
                        }
                    }
                });
            }
        }
    }


    private void showNotification(final OneCallResponse forecast, String locationName) {
        // The guard requires a non-empty current weather list because its element 0 is read below.
        if ((forecast != null && forecast.getCurrent() != null && forecast.getCurrent().getWeather() != null) &&
            !forecast.getCurrent().getWeather().isEmpty()) {
            final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getContext());
            Random random = new Random();
            // A random id per run posts each notification separately instead of replacing the last
            // one. The same id serves as the PendingIntent request code.
            final int notificationId = random.nextInt();
            final PendingIntent contentIntent = PendingIntent.getActivity(getContext(), notificationId, new Intent(getContext(), MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
            // The icon URL is the saved base URL, then the icon code, then "@2x.png". It stays
            // empty when the icon code is null, and that same null check chooses the no-icon
            // branch below.
            StringBuilder icon = new StringBuilder();
            if (forecast.getCurrent().getWeather().get(0).getIcon() != null) {
                icon.append(SavedSettingsUtils.getWeatherIconUrl(getContext()));
                icon.append(forecast.getCurrent().getWeather().get(0).getIcon());
                icon.append("@2x.png");
            }

            // The title is the weather label alone, or "label, city" when a name is known.
            final String title = locationName == null ? getContext().getString(R.string.weather_settings_label)
                : String.format("%s, %s", getContext().getString(R.string.weather_settings_label), locationName);
            final StringBuilder content = new StringBuilder();
            content.append(getContext().getString(R.string.weather_notify_now));
            content.append(forecast.getCurrent().getWeather().get(0).getDescription());
            content.append("\n");
            content.append(getContext().getString(R.string.weather_notify_temp));
            // Temperatures are rounded to whole numbers, e.g. 21.6 becomes 22, and followed by the
            // saved unit text.
            content.append(kotlin.math.MathKt.roundToInt(forecast.getCurrent().getTemp()));
            content.append(SavedSettingsUtils.getTemperatureUnit(getContext()));
            content.append("\n");
            content.append(getContext().getString(R.string.weather_notify_today));
            content.append(forecast.getDaily().get(0).getWeather().get(0).getDescription());
            content.append("\n");
            content.append(getContext().getString(R.string.weather_notify_temp));
            content.append(kotlin.math.MathKt.roundToInt(forecast.getDaily().get(0).getTemp().getDay()));
            content.append(SavedSettingsUtils.getTemperatureUnit(getContext()));
            content.append("\n");
            content.append(getContext().getString(R.string.weather_notify_preasure));
            content.append(forecast.getDaily().get(0).getPressure());
            content.append("hPa");
            content.append("\n");
            content.append(getContext().getString(R.string.weather_notify_humity));
            content.append(forecast.getDaily().get(0).getHumidity());
            content.append("%");
            Calendar sunSet = Calendar.getInstance();
            long sunsetSeconds = forecast.getDaily().get(0).getSunset();
            // Sunset arrives in epoch seconds; it is converted to milliseconds and read in the
            // device's default time zone.
            sunSet.setTimeInMillis(TimeUnit.SECONDS.toMillis(sunsetSeconds));
            content.append("\n");
            content.append(getContext().getString(R.string.weather_notify_sunset));
            // Example: a sunset at 19:05 gives "19:05" on a 24-hour device. On a 12-hour device
            // the hour comes from DateUtils.to12Hour(19), and the pm label is appended because 19
            // is at least 12.
            String sunsetTime = !useAmPm ?
                String.format("%02d:%02d", sunSet.get(Calendar.HOUR_OF_DAY),
                    sunSet.get(Calendar.MINUTE)) :
                String.format("%02d:%02d", DateUtils.to12Hour(sunSet.get(Calendar.HOUR_OF_DAY)),
                    sunSet.get(Calendar.MINUTE)) + getAmPmLabel(sunSet);
            content.append(sunsetTime);

            if (forecast.getCurrent().getWeather().get(0).getIcon() != null) {
                RequestBuilder<Bitmap> iconRequest =
                    Glide.with(getContext()).asBitmap().load(icon.toString());

                // The notification is built only once Glide delivers the bitmap, so on this path
                // the latch is released from the callback and not from showNotification directly.
                iconRequest.into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {

                        // Uses the same builder settings as the no-icon branch below, apart from
                        // the large icon. Vibration and sound are explicitly cleared.
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "AAM84710938");
                        builder.setSmallIcon(R.drawable.alarmore_push);
                        builder.setLargeIcon(resource);
                        builder.setContentTitle(title);
                        builder.setContentText(content.toString());
                        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content.toString()));
                        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                        builder.setContentIntent(contentIntent);
                        builder.setVibrate(null);
                        builder.setSound(null);
                        builder.setColorized(true);
                        builder.setAutoCancel(true);
                        notificationManager.notify(notificationId, builder.build());
                        if (latch != null) {
                            latch.countDown();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Without the icon the same notification is posted with no large icon;
                        // onResourceReady releases the waiting job.
                        onResourceReady(null, null);
                    }

                    // Nothing is released here, because the latch is counted down in
                    // onResourceReady.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "AAM84710938");
                builder.setSmallIcon(R.drawable.alarmore_push);
                builder.setContentTitle(title);
                builder.setContentText(content.toString());
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content.toString()));
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setContentIntent(contentIntent);
                builder.setVibrate(null);
                builder.setSound(null);
                builder.setColorized(true);
                builder.setAutoCancel(true);
                notificationManager.notify(notificationId, builder.build());
                if (latch != null) {
                    latch.countDown();
                }
            }
        } else {
            // Missing current weather is reported and the run ends without a notification.
            CrashReporter.recordException(new Throwable("Weather null"));
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    /**
     * Hour 12 and later counts as pm, so noon reads as pm and midnight (hour 0) as am.
     */
    private String getAmPmLabel(Calendar calendar) {
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 12) {
            return getContext().getString(R.string.alarm_pm);
        } else {
            return getContext().getString(R.string.alarm_am);
        }
    }

    /**
     * Reached through the static companion field to schedule a run.
     */
    public static final class Companion {

        private Companion() {
        }

        public final void scheduleJob(String longitude, String latitude) {
            PersistableBundleCompat bundle = new PersistableBundleCompat();
            // Coordinates are stored only as a pair. Without them the job still runs and then ends
            // at once in fetchWeather.
            if (longitude != null && latitude != null) {
                bundle.putString("LONTITUDE_KEY", longitude);
                bundle.putString("LATITUDE_KEY", latitude);
            }

            JobRequest.Builder builder = new JobRequest.Builder("WEATHER_JOB");
            // Asks for a single run about 500 ms after scheduling, carrying the extras above.
            builder.setExact(500L);
            builder.setExtras(bundle);
            builder.build().schedule();
        }
    }

    public static final WeatherJob.Companion companion = new WeatherJob.Companion();
}
