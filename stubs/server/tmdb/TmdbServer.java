// Stand-in for the TMDb API server (api.themoviedb.org/3), which cannot be reached here: a small
// HTTP server on 127.0.0.1 answering from a JSON data file ({"movies": [...]}, each movie with its
// "genres" and "videos"). Serves movie/upcoming?page=N, movie/{id}, movie/{id}/videos and
// genre/movie/list; anything else, or an unknown id, is a 404 as TMDb gives it.
package tmdb;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TmdbServer {

    private static final int PAGE_SIZE = 20;
    private static final Pattern MOVIE = Pattern.compile("/3/movie/(\\d+)(/videos)?");
    private static final Pattern PAGE = Pattern.compile("(?:^|&)page=(\\d+)");

    private final List<JsonObject> movies = new ArrayList<>();
    private final HttpServer server;
    private final AtomicInteger answered = new AtomicInteger();

    /** Serves the movies of the data file on 127.0.0.1 at the given port (0: any free port). */
    public TmdbServer(Path dataFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            for (JsonElement movie : new Gson().fromJson(reader, JsonObject.class).getAsJsonArray("movies")) {
                movies.add(movie.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give as tmdb.base_url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/3/";
    }

    /** How many requests have been answered so far. */
    public int answered() {
        return answered.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Only page is read from the query: api_key, language and append_to_response are ignored,
        // so a missing key never gets TMDb's 401 and a details request never carries appended
        // videos.
        String query = exchange.getRequestURI().getRawQuery();
        Matcher movie = MOVIE.matcher(path);
        JsonObject body = null;
        if (path.equals("/3/movie/upcoming")) {
            Matcher page = PAGE.matcher(query == null ? "" : query);
            body = upcoming(page.find() ? Integer.parseInt(page.group(1)) : 1);
        } else if (path.equals("/3/genre/movie/list")) {
            body = new JsonObject();
            body.add("genres", genres());
        } else if (movie.matches()) {
            JsonObject found = find(Integer.parseInt(movie.group(1)));
            if (found != null && movie.group(2) == null) {
                body = found.deepCopy();
                body.remove("videos");
            } else if (found != null) {
                body = new JsonObject();
                body.add("id", found.get("id"));
                body.add("results", found.has("videos") ? found.get("videos") : new JsonArray());
            }
        }
        int status = 200;
        if (body == null) {
            status = 404;
            body = new JsonObject();
            body.addProperty("status_code", 34);
            body.addProperty("status_message", "The resource you requested could not be found.");
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        answered.incrementAndGet();
    }

    private JsonObject find(int id) {
        for (JsonObject movie : movies) {
            if (movie.get("id").getAsInt() == id) {
                return movie;
            }
        }
        return null;
    }

    /** Movies released today or later, soonest first, as list items with genre ids. */
    private JsonObject upcoming(int page) {
        String today = LocalDate.now().toString();
        List<JsonObject> coming = new ArrayList<>();
        for (JsonObject movie : movies) {
            if (movie.get("release_date").getAsString().compareTo(today) >= 0) {
                coming.add(movie);
            }
        }
        coming.sort(Comparator.comparing((JsonObject m) -> m.get("release_date").getAsString())
                .thenComparingInt(m -> m.get("id").getAsInt()));
        JsonArray results = new JsonArray();
        // A page of zero or less, or past the last, yields an empty results list here, whereas
        // TMDb answers a page below 1 with an error.
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(coming.size(), page * PAGE_SIZE); i++) {
            JsonObject item = coming.get(i).deepCopy();
            JsonArray genreIds = new JsonArray();
            for (JsonElement genre : item.getAsJsonArray("genres")) {
                genreIds.add(genre.getAsJsonObject().get("id"));
            }
            item.remove("genres");
            item.remove("videos");
            item.remove("runtime");
            item.add("genre_ids", genreIds);
            results.add(item);
        }
        // Unlike TMDb's upcoming response, the body has no dates object giving the release window.
        JsonObject body = new JsonObject();
        body.addProperty("page", page);
        body.add("results", results);
        body.addProperty("total_pages", Math.max(1, (coming.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        body.addProperty("total_results", coming.size());
        return body;
    }

    /** The genres the movies carry, by id. */
    private JsonArray genres() {
        // Only genres that some movie in the data file carries are listed, where TMDb returns its
        // full genre list.
        Map<Integer, JsonElement> byId = new TreeMap<>();
        for (JsonObject movie : movies) {
            for (JsonElement genre : movie.getAsJsonArray("genres")) {
                byId.put(genre.getAsJsonObject().get("id").getAsInt(), genre);
            }
        }
        JsonArray genres = new JsonArray();
        byId.values().forEach(genres::add);
        return genres;
    }
}
