package youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the YouTube Data API, which cannot be reached here. It answers "playlists" from a
 * tab-separated file (channel id, playlist id, title, number of videos), read per request: the
 * channel's rows, maxResults a page, with an opaque pageToken and a nextPageToken while rows
 * remain. Each thumbnail is the placeholder thumbnail.png beside the file.
 */
public class YoutubeStandIn {

	private final HttpServer mServer;
	private final File mDataFile;

	public YoutubeStandIn(int port, File dataFile) throws IOException {
		mDataFile = dataFile;
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/playlists", this::onPlaylists);
		mServer.createContext("/thumbnail.png", exchange -> send(exchange, 200, "image/png",
				Files.readAllBytes(new File(mDataFile.getParentFile(), "thumbnail.png").toPath())));
		mServer.start();
	}

	/** The address to set as the system property youtube.api.url. */
	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
	}

	public void stop() {
		mServer.stop(0);
	}

	private void onPlaylists(HttpExchange exchange) throws IOException {
		Map<String, String> mParams = new HashMap<String, String>();
		// Here key is never checked; the YouTube Data API rejects requests without a valid key.
		for (String param : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] pair = param.split("=", 2);
			mParams.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
		List<String[]> mRows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(mDataFile.toPath(), StandardCharsets.UTF_8)) {
			String[] row = line.split("\t");
			if (row.length == 4 && row[0].equals(mParams.get("channelId"))) {
				mRows.add(row);
			}
		}
		try {
			String token = mParams.get("pageToken");
			int start = token == null ? 0 : Integer.parseInt(
					new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8));
			// Here maxResults is required and uncapped; the YouTube Data API defaults it to 5,
			// allowing at most 50.
			int end = Math.min(mRows.size(), start + Integer.parseInt(mParams.get("maxResults")));
			JSONArray mItems = new JSONArray();
			String thumbnail = "http://" + exchange.getRequestHeaders().getFirst("Host")
					+ "/thumbnail.png";
			for (String[] row : mRows.subList(start, end)) {
				mItems.put(new JSONObject().put("id", row[1])
						.put("snippet", new JSONObject().put("title", row[2]).put("thumbnails",
								new JSONObject().put("medium",
										new JSONObject().put("url", thumbnail))))
						.put("contentDetails",
								new JSONObject().put("itemCount", Integer.parseInt(row[3]))));
			}
			JSONObject mResponse = new JSONObject().put("items", mItems);
			if (end < mRows.size()) {
				mResponse.put("nextPageToken", Base64.getUrlEncoder().withoutPadding()
						.encodeToString(String.valueOf(end).getBytes(StandardCharsets.UTF_8)));
			}
			send(exchange, 200, "application/json",
					mResponse.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream mOutputStream = exchange.getResponseBody()) {
			mOutputStream.write(body);
		}
	}

	/** Runs on its own: args are the port and the data file (default 8080, the shipped data). */
	public static void main(String[] args) throws IOException {
		YoutubeStandIn mStandIn = new YoutubeStandIn(
				args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				new File(args.length > 1 ? args[1] : "stubs/youtube/playlists.tsv"));
		System.out.println("Serving " + mStandIn.getUrl());
	}
}
