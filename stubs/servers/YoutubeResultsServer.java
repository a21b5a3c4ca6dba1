package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the YouTube search results page (www.youtube.com/results; not reachable here): a
 * small HTTP server on 127.0.0.1. "results?search_query=..." answers an HTML page whose script
 * sets "var ytInitialData = {...};" in the shape the app reads (contents →
 * twoColumnSearchResultsRenderer → primaryContents → sectionListRenderer → contents[0] →
 * itemSectionRenderer → contents[] → videoRenderer), listing the videos of its data file whose
 * title or channel holds every word of the query; "vi/<id>/hqdefault.png" serves a thumbnail for
 * each video. The data file (tab-separated, one video a line) is stubs/servers/youtube-videos.tsv.
 * Start: java -cp target/classes servers.YoutubeResultsServer [port] [data file]
 */
public final class YoutubeResultsServer {
    private final HttpServer server;
    private final List<String[]> videos;

    private YoutubeResultsServer(int port, String dataFile) throws IOException {
        videos = StubHttp.readTable(Paths.get(dataFile));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/results", this::results);
        server.createContext("/vi/", this::thumbnail);
        server.start();
    }

    /** Starts the server on the port (0: any free one) with the videos of the data file. */
    public static YoutubeResultsServer start(int port, String dataFile) throws IOException {
        return new YoutubeResultsServer(port, dataFile);
    }

    /** The value for SavedSettingsUtils.setYoutubeSearchUrl. */
    public String searchUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/results?search_query=";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        YoutubeResultsServer yt = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082,
                args.length > 1 ? args[1] : "stubs/servers/youtube-videos.tsv");
        System.out.println("YouTube results stand-in: search " + yt.searchUrl());
    }

    // Columns of the data file.
    private static final int ID = 0, TITLE = 1, CHANNEL = 2, LENGTH = 3, PUBLISHED = 4, VIEWS = 5;

    private void results(HttpExchange exchange) throws IOException {
        String query = StubHttp.query(exchange).getOrDefault("search_query", "").toLowerCase(Locale.ROOT);
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        StringBuilder items = new StringBuilder();
        for (String[] video : videos) {
            String text = (video[TITLE] + " " + video[CHANNEL]).toLowerCase(Locale.ROOT);
            boolean matches = !query.trim().isEmpty();
            for (String word : query.trim().split("\\s+")) {
                matches &= text.contains(word);
            }
            if (matches) {
                items.append(items.length() == 0 ? "" : ",").append("{\"videoRenderer\":{\"videoId\":")
                        .append(StubHttp.json(video[ID]))
                        .append(",\"thumbnail\":{\"thumbnails\":[{\"url\":")
                        .append(StubHttp.json(host + "/vi/" + video[ID] + "/hqdefault.png"))
                        .append(",\"width\":360,\"height\":202}]},\"title\":{\"runs\":[{\"text\":")
                        .append(StubHttp.json(video[TITLE])).append("}]},\"ownerText\":{\"runs\":[{\"text\":")
                        .append(StubHttp.json(video[CHANNEL])).append("}]},\"lengthText\":{\"simpleText\":")
                        .append(StubHttp.json(video[LENGTH])).append("},\"publishedTimeText\":{\"simpleText\":")
                        .append(StubHttp.json(video[PUBLISHED])).append("},\"shortViewCountText\":{\"simpleText\":")
                        .append(StubHttp.json(video[VIEWS])).append("}}}");
            }
        }
        String data = "{\"contents\":{\"twoColumnSearchResultsRenderer\":{\"primaryContents\":{\"sectionListRenderer\":"
                + "{\"contents\":[{\"itemSectionRenderer\":{\"contents\":[" + items + "]}}]}}}}}";
        String page = "<!DOCTYPE html><html><head><title>" + query.replace("&", "&amp;").replace("<", "&lt;") + " - YouTube</title></head><body>"
                + "<script nonce=\"stand-in\">var ytInitialData = " + data + ";</script></body></html>";
        StubHttp.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** "vi/<id>/hqdefault.png": a thumbnail of the video, coloured after its id; 404 for others. */
    private void thumbnail(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        for (String[] video : videos) {
            if (parts.length == 4 && parts[2].equals(video[ID]) && parts[3].equals("hqdefault.png")) {
                StubHttp.send(exchange, 200, "image/png", Png.filled(36, 20, video[ID].hashCode() & 0xffffff));
                return;
            }
        }
        StubHttp.send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }
}
