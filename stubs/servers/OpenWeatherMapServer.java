package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for OpenWeatherMap (api.openweathermap.org and its icons; not reachable here): a small
 * HTTP server on 127.0.0.1. It answers the calls the app makes, One Call 2.5
 * ("data/2.5/onecall") and current weather ("data/2.5/weather"), for the place of its data file
 * nearest to the asked lat/lon, in the asked units (standard = K, metric = °C, imperial = °F), and
 * serves the icons ("img/wn/<code>@2x.png"). A call without appid gets 401 as from the real API.
 * The data file (tab-separated, one place a line) is stubs/servers/openweathermap-places.tsv.
 * Start: java -cp target/classes servers.OpenWeatherMapServer [port] [data file]
 */
public final class OpenWeatherMapServer {
    /** Icon codes OpenWeatherMap has, with the colour the stand-in draws for each. */
    private static final Map<String, Integer> ICON_COLOURS = Map.of("01", 0xffc400, "02", 0xffe082,
            "03", 0xb0bec5, "04", 0x78909c, "09", 0x4fc3f7, "10", 0x0288d1, "11", 0x5e35b1,
            "13", 0xe0f7fa, "50", 0x9e9e9e);

    private final HttpServer server;
    private final List<String[]> places;

    private OpenWeatherMapServer(int port, Path dataFile) throws IOException {
        places = StubHttp.readTable(dataFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/onecall", exchange -> answer(exchange, true));
        server.createContext("/data/2.5/weather", exchange -> answer(exchange, false));
        server.createContext("/img/wn/", this::icon);
        server.start();
    }

    /** Starts the server on the port (0: any free one) with the places of the data file. */
    public static OpenWeatherMapServer start(int port, String dataFile) throws IOException {
        return new OpenWeatherMapServer(port, Paths.get(dataFile));
    }

    /** The value for SavedSettingsUtils.setWeatherApiUrl. */
    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/";
    }

    /** The value for SavedSettingsUtils.setWeatherIconUrl. */
    public String iconUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/img/wn/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        OpenWeatherMapServer owm = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081,
                args.length > 1 ? args[1] : "stubs/servers/openweathermap-places.tsv");
        System.out.println("OpenWeatherMap stand-in: weather API " + owm.apiUrl() + ", icons " + owm.iconUrl());
    }

    // Columns of the data file.
    private static final int NAME = 0, LAT = 1, LON = 2, TEMP = 3, DAY = 4, MIN = 5, MAX = 6, NOW_TEXT = 7,
            NOW_ICON = 8, TODAY_TEXT = 9, TODAY_ICON = 10, PRESSURE = 11, HUMIDITY = 12, SUNSET = 13;

    private void answer(HttpExchange exchange, boolean oneCall) throws IOException {
        Map<String, String> q = StubHttp.query(exchange);
        if (q.getOrDefault("appid", "").isEmpty()) {
            StubHttp.sendJson(exchange, 401, "{\"cod\":401,\"message\":\"Invalid API key.\"}");
            return;
        }
        double lat, lon;
        try {
            lat = Double.parseDouble(q.get("lat"));
            lon = Double.parseDouble(q.get("lon"));
        } catch (RuntimeException e) {
            StubHttp.sendJson(exchange, 400, "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}");
            return;
        }
        String[] place = nearest(lat, lon);
        String units = q.getOrDefault("units", "standard");
        List<String> exclude = Arrays.asList(q.getOrDefault("exclude", "").split(","));
        long now = System.currentTimeMillis() / 1000;
        StringBuilder json = new StringBuilder("{");
        if (oneCall) {
            json.append("\"lat\":").append(lat).append(",\"lon\":").append(lon)
                    .append(",\"timezone\":\"UTC\",\"timezone_offset\":0");
            if (!exclude.contains("current")) {
                json.append(",\"current\":{\"dt\":").append(now).append(",\"temp\":").append(temp(place[TEMP], units))
                        .append(",\"pressure\":").append(place[PRESSURE]).append(",\"humidity\":").append(place[HUMIDITY])
                        .append(",\"weather\":[").append(weather(place[NOW_TEXT], place[NOW_ICON])).append("]}");
            }
            if (!exclude.contains("daily")) {
                long sunset = LocalDate.now(ZoneOffset.UTC).atTime(LocalTime.parse(place[SUNSET]))
                        .toEpochSecond(ZoneOffset.UTC);
                // This gives one day only, while the real One Call lists eight.
                json.append(",\"daily\":[{\"dt\":").append(now).append(",\"sunset\":").append(sunset)
                        .append(",\"temp\":{\"day\":").append(temp(place[DAY], units))
                        .append(",\"min\":").append(temp(place[MIN], units))
                        .append(",\"max\":").append(temp(place[MAX], units))
                        .append("},\"pressure\":").append(place[PRESSURE]).append(",\"humidity\":").append(place[HUMIDITY])
                        .append(",\"weather\":[").append(weather(place[TODAY_TEXT], place[TODAY_ICON])).append("]}]");
            }
        } else {
            json.append("\"coord\":{\"lon\":").append(lon).append(",\"lat\":").append(lat)
                    .append("},\"weather\":[").append(weather(place[NOW_TEXT], place[NOW_ICON]))
                    .append("],\"main\":{\"temp\":").append(temp(place[TEMP], units))
                    .append(",\"pressure\":").append(place[PRESSURE]).append(",\"humidity\":").append(place[HUMIDITY])
                    .append("},\"dt\":").append(now).append(",\"name\":").append(StubHttp.json(place[NAME]))
                    .append(",\"cod\":200");
        }
        StubHttp.sendJson(exchange, 200, json.append('}').toString());
    }

    /** The place of the data file closest to lat/lon (on the sphere). */
    private String[] nearest(double lat, double lon) {
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] place : places) {
            double pLat = Math.toRadians(Double.parseDouble(place[LAT])), qLat = Math.toRadians(lat);
            double dLon = Math.toRadians(Double.parseDouble(place[LON]) - lon);
            double distance = Math.acos(Math.min(1, Math.sin(pLat) * Math.sin(qLat)
                    + Math.cos(pLat) * Math.cos(qLat) * Math.cos(dLon)));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }

    /** A temperature of the data file (°C) in the asked units, as the API writes it. */
    private static String temp(String celsius, String units) {
        double c = Double.parseDouble(celsius);
        double value = "metric".equals(units) ? c : "imperial".equals(units) ? c * 9 / 5 + 32 : c + 273.15;
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String weather(String description, String icon) {
        return "{\"description\":" + StubHttp.json(description) + ",\"icon\":" + StubHttp.json(icon) + "}";
    }

    /** "img/wn/10d@2x.png": the icon of that code, in the code's colour, darker at night. */
    private void icon(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/img/wn/".length());
        Integer colour = file.matches("\\d\\d[dn]@2x\\.png") ? ICON_COLOURS.get(file.substring(0, 2)) : null;
        if (colour == null) {
            StubHttp.send(exchange, 404, "text/plain", "Not found".getBytes());
            return;
        }
        int rgb = file.charAt(2) == 'n' ? (colour >> 1) & 0x7f7f7f : colour;
        StubHttp.send(exchange, 200, "image/png", Png.filled(100, 100, rgb));
    }
}
