// Stand-in for the app's backend at Consts.BACKENDBASEURL, which cannot be had here: a small HTTP server on
// loopback that keeps each user's state in memory and answers the JSON that the app sends and reads.
// Run on its own: Backend PORT; the app then needs Consts.BACKENDBASEURL = http://127.0.0.1:PORT/api/.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Backend {
    public static class User {
        public final int id;
        public final String apiKey = UUID.randomUUID().toString();
        public int diamonds;
        public int scratches = NEW_USER_SCRATCHES;
        public boolean hasRef;
        // Seconds since the epoch when the reward was last given; a new user's are due.
        public long loginGiven = now() - DAY;
        public long videoGiven = now() - HOUR;

        User(int id) {
            this.id = id;
        }
    }

    static final int NEW_USER_SCRATCHES = 10;
    static final int DAILY_SCRATCHES = 5;
    static final int HOURLY_SCRATCHES = 2;
    static final int REF_SCRATCHES = 5;
    static final long DAY = 86400;
    static final long HOUR = 3600;
    // The values ImageHelper has a picture for; any other value shows the cookie.
    static final int[] SLOT_VALUES = {50, 25, 20, 15, 10, 5, 3, 1};

    public final Map<Integer, User> users = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer server;

    public Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::answer);
        server.createContext("/Policy", exchange -> send(exchange, "text/html",
                "<html><body><h1>Privacy policy</h1><p>We keep your user ID, diamonds, scratches and PayPal mail "
                        + "to run the app, and share them with no one.</p></body></html>"));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new Backend(Integer.parseInt(args[0]));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/api/".length());
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            send(exchange, "application/json", handle(call, new JSONObject(body.isEmpty() ? "{}" : body)).toString());
        } catch (JSONException e) {
            send(exchange, "application/json", "{\"success\":false}");
        }
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public synchronized JSONObject handle(String call, JSONObject request) throws JSONException {
        if (call.equals("Login/SignUpWithGoogle")) {
            String token = request.optString("Token");
            if (token.isEmpty()) {
                return failure("No Google token");
            }
            User user = byToken.get(token);
            if (user == null) {
                user = new User(users.size() + 1);
                users.put(user.id, user);
                byToken.put(token, user);
            }
            return success().put("userID", user.id).put("apiToken", user.apiKey);
        }
        User user = users.get(request.optInt("ID", -1));
        if (user == null || !user.apiKey.equals(request.optString("API_Key"))) {
            return failure("Unknown user or API key");
        }
        switch (call) {
            case "User/GetUserInfo":
                return success().put("diamonds", user.diamonds).put("scratches", user.scratches)
                        .put("hasRef", user.hasRef)
                        .put("lastLogin", now() - user.loginGiven).put("lastVideo", now() - user.videoGiven);
            case "Scratch/StartScratching":
                if (user.scratches <= 0) {
                    return failure("No scratches left");
                }
                user.scratches--;
                JSONObject slots = success();
                for (int slot = 1; slot <= 3; slot++) {
                    int value = SLOT_VALUES[random.nextInt(SLOT_VALUES.length)];
                    user.diamonds += value;
                    slots.put("slot" + slot, value);
                }
                return slots;
            case "Video/DailyLoginVideo":
                int daily = now() - user.loginGiven >= DAY ? DAILY_SCRATCHES : 0;
                if (daily > 0) {
                    user.loginGiven = now();
                }
                user.scratches += daily;
                return success().put("amount", daily);
            case "Video/HourlyVideo":
                int hourly = now() - user.videoGiven >= HOUR ? HOURLY_SCRATCHES : 0;
                if (hourly > 0) {
                    user.videoGiven = now();
                }
                user.scratches += hourly;
                return success().put("amount", hourly);
            case "Ref/EnterRef":
                User friend;
                try {
                    friend = users.get(Integer.parseInt(request.optString("RefCode").trim(), 16));
                } catch (NumberFormatException e) {
                    friend = null;
                }
                if (friend == null || friend == user || user.hasRef) {
                    return failure("This code can not be used");
                }
                user.hasRef = true;
                user.scratches += REF_SCRATCHES;
                friend.scratches += REF_SCRATCHES;
                return success().put("scratchAmount", REF_SCRATCHES);
            case "Payout/PayPal":
                int amount = request.optInt("Amount");
                String mail = request.optString("EMail");
                if (!mail.contains("@")) {
                    return failure("Please check your PayPal mail");
                }
                if (amount <= 0 || amount > user.diamonds) {
                    return failure("Not enough diamonds");
                }
                user.diamonds -= amount;
                return success().put("additonalText", "Your payout of " + amount + " diamonds to " + mail + " is on its way");
            default:
                return failure("Unknown call");
        }
    }

    private static JSONObject success() throws JSONException {
        return new JSONObject().put("success", true);
    }

    private static JSONObject failure(String text) throws JSONException {
        return new JSONObject().put("success", false).put("additonalText", text);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
