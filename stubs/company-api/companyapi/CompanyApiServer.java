/*
 * Stand-in for the rent-a-car company's API server, which can't be had here: a small working
 * replacement of its five POST endpoints under /rentacar/api/. Drivers and vehicles come from
 * company-api-data.json beside this file; meter readings and location logs are kept in memory.
 */
package companyapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CompanyApiServer {

    private static final String ROOT = "/rentacar/api/";

    /** A location log as uploaded by a driver's phone. */
    public static final class LocationLog {
        public final String userId, vehicleNo, latitude, longitude, timestamp;

        LocationLog(String userId, String vehicleNo, String latitude, String longitude, String timestamp) {
            this.userId = userId;
            this.vehicleNo = vehicleNo;
            this.latitude = latitude;
            this.longitude = longitude;
            this.timestamp = timestamp;
        }
    }

    private static final class Reading {
        final String id, userId, vehicleId;
        final long start;
        boolean open = true;

        Reading(String id, String userId, String vehicleId, long start) {
            this.id = id;
            this.userId = userId;
            this.vehicleId = vehicleId;
            this.start = start;
        }
    }

    /** An HTTP status and its JSON body. */
    private static final class Answer {
        final int code;
        final JsonObject body;

        Answer(int code, JsonObject body) {
            this.code = code;
            this.body = body;
        }
    }

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> vehicles = new LinkedHashMap<>();
    private final List<Reading> readings = new ArrayList<>();
    private final List<LocationLog> logs = new ArrayList<>();
    private HttpServer server;

    public CompanyApiServer() {
        InputStream data = CompanyApiServer.class.getResourceAsStream("/company-api-data.json");
        JsonObject all = new JsonParser().parse(new InputStreamReader(data, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : all.getAsJsonArray("users")) {
            users.put(text(user.getAsJsonObject(), "UserID"), user.getAsJsonObject());
        }
        for (JsonElement vehicle : all.getAsJsonArray("vehicles")) {
            vehicles.put(text(vehicle.getAsJsonObject(), "vehicle_id"), vehicle.getAsJsonObject());
        }
    }

    /** Starts serving on 127.0.0.1 at a free port and returns the base URL of the API. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(ROOT, this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    public synchronized List<LocationLog> locationLogs() {
        return new ArrayList<>(logs);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        String endpoint = exchange.getRequestURI().getPath().substring(ROOT.length());
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer = error(405, "Only POST is served");
        } else {
            JsonObject body;
            try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonElement parsed = new JsonParser().parse(reader);
                body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                body = new JsonObject();
            }
            synchronized (this) {
                answer = answer(endpoint, body);
            }
        }
        byte[] bytes = answer.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer.code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Answer answer(String endpoint, JsonObject body) {
        switch (endpoint) {
            case "CheckDoLogin.php":
                return login(text(body, "email"), text(body, "password"));
            case "GetUserProfileDetails.php":
                return profile(text(body, "user_id"));
            case "UploadStartMeterReading.php":
                return startReading(text(body, "user_id"), text(body, "vehicle_id"), text(body, "start_value"));
            case "UpdateEndMeterReading.php":
                return endReading(text(body, "user_id"), text(body, "vehicle_id"), text(body, "reading_id"), text(body, "end_value"));
            case "UploadLocationLog.php":
                return locationLog(text(body, "user_id"), text(body, "vehicle_no"), text(body, "lat_long"), text(body, "timestamp"));
            default:
                return error(404, "No such endpoint: " + endpoint);
        }
    }

    private Answer login(String email, String password) {
        for (JsonObject user : users.values()) {
            if (text(user, "Email").equals(email) && text(user, "Password").equals(password)) {
                String vehicleId = text(user, "vehicle_id");
                JsonObject vehicle = vehicleId == null ? new JsonObject() : vehicles.get(vehicleId);
                Reading open = vehicleId == null ? null : openReading(vehicleId);
                JsonObject entry = new JsonObject();
                for (String key : new String[]{"UserID", "EmployeeCode", "CompanyID", "CompanyName", "UserName", "Email",
                        "Mobile", "ProfilePicture", "Designation", "DesignationName", "UserStatus"}) {
                    entry.addProperty(key, text(user, key));
                }
                entry.addProperty("vehicle_assign_status", vehicleId == null ? "0" : "1");
                entry.addProperty("vehicle_id", vehicleId);
                entry.addProperty("vehicle_no", text(vehicle, "vehicle_no"));
                entry.addProperty("vehicle_type", text(vehicle, "vehicle_type"));
                entry.addProperty("reading_status", vehicleId == null ? "" : open == null ? "0" : "1");
                entry.addProperty("reading_id", open == null ? null : open.id);
                entry.addProperty("start_value", open == null ? null : String.valueOf(open.start));
                entry.addProperty("other_details", text(vehicle, "other_details"));
                entry.addProperty("token", UUID.randomUUID().toString());
                return success("user", entry);
            }
        }
        return error(500, "Wrong email or password");
    }

    private Answer profile(String userId) {
        JsonObject user = userId == null ? null : users.get(userId);
        if (user == null) {
            return error(500, "Unknown user " + userId);
        }
        JsonObject entry = new JsonObject();
        String[][] keys = {{"UserID", "UserID"}, {"EmployeeCode", "EmployeeCode"}, {"Company", "CompanyID"},
                {"CompanyName", "CompanyName"}, {"Name", "UserName"}, {"Email", "Email"}, {"Mobile", "Mobile"},
                {"ProfilePicture", "ProfilePicture"}, {"Designation", "Designation"},
                {"DesignationName", "DesignationName"}, {"Status", "UserStatus"}};
        for (String[] key : keys) {
            entry.addProperty(key[0], text(user, key[1]));
        }
        return success("user", entry);
    }

    private Answer startReading(String userId, String vehicleId, String startValue) {
        Answer refused = checkDriver(userId, vehicleId);
        if (refused != null) {
            return refused;
        }
        Long start = wholeNumber(startValue);
        if (start == null) {
            return error(500, "The start reading must be a whole number");
        }
        if (openReading(vehicleId) != null) {
            return error(500, "A trip is already open on this vehicle");
        }
        Reading reading = new Reading(String.valueOf(readings.size() + 1), userId, vehicleId, start);
        readings.add(reading);
        JsonObject entry = new JsonObject();
        entry.addProperty("reading_status", "1");
        entry.addProperty("reading_id", reading.id);
        entry.addProperty("start_value", String.valueOf(start));
        entry.addProperty("Message", "Trip started at " + start);
        Answer answer = success("meter_reading", entry);
        answer.body.addProperty("message", "Start reading saved");
        return answer;
    }

    private Answer endReading(String userId, String vehicleId, String readingId, String endValue) {
        Answer refused = checkDriver(userId, vehicleId);
        if (refused != null) {
            return refused;
        }
        Reading reading = openReading(vehicleId);
        if (reading == null || !reading.id.equals(readingId) || !reading.userId.equals(userId)) {
            return error(500, "Reading " + readingId + " is not your open trip");
        }
        Long end = wholeNumber(endValue);
        if (end == null) {
            return error(500, "The end reading must be a whole number");
        }
        if (end < reading.start) {
            return error(500, "The end reading " + end + " is below the start reading " + reading.start);
        }
        reading.open = false;
        JsonObject entry = new JsonObject();
        entry.addProperty("Message", "Trip closed: the distance is " + (end - reading.start) + " km");
        Answer answer = success("meter_reading", entry);
        answer.body.addProperty("Message", "End reading saved");
        return answer;
    }

    private Answer locationLog(String userId, String vehicleNo, String latLong, String timestamp) {
        if (userId == null || !users.containsKey(userId)) {
            return error(500, "Unknown user " + userId);
        }
        String[] parts = latLong == null ? new String[0] : latLong.split("###", -1);
        try {
            if (parts.length != 2) {
                throw new NumberFormatException();
            }
            Double.parseDouble(parts[0]);
            Double.parseDouble(parts[1]);
        } catch (NumberFormatException e) {
            return error(500, "lat_long must be latitude###longitude");
        }
        logs.add(new LocationLog(userId, vehicleNo, parts[0], parts[1], timestamp));
        JsonObject body = new JsonObject();
        body.addProperty("success", 1);
        body.addProperty("message", "Location log saved");
        return new Answer(200, body);
    }

    /** Null when the user is known and the vehicle is the one assigned to them. */
    private Answer checkDriver(String userId, String vehicleId) {
        JsonObject user = userId == null ? null : users.get(userId);
        if (user == null) {
            return error(500, "Unknown user " + userId);
        }
        String assigned = text(user, "vehicle_id");
        if (assigned == null || !assigned.equals(vehicleId)) {
            return error(500, "Vehicle " + vehicleId + " is not assigned to you");
        }
        return null;
    }

    private Reading openReading(String vehicleId) {
        for (Reading reading : readings) {
            if (reading.open && reading.vehicleId.equals(vehicleId)) {
                return reading;
            }
        }
        return null;
    }

    private static Long wholeNumber(String value) {
        return value != null && value.matches("\\d{1,15}") ? Long.valueOf(value) : null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Answer success(String arrayKey, JsonObject entry) {
        JsonArray array = new JsonArray();
        array.add(entry);
        JsonObject body = new JsonObject();
        body.add(arrayKey, array);
        return new Answer(200, body);
    }

    private static Answer error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("Message", message);
        return new Answer(code, body);
    }
}
