// Stand-in for the app's backend (the maker's server cannot be had): a plain JDK HTTP server keeping its data in memory.
package backendstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * Serves the endpoints of the app's Api interfaces (com.fenvinia.sensor.framework.network.source)
 * on localhost. Registration (POST simpleGroup/token/{uuid}) gives each install a token, its own
 * group (an organization), a device record and an organization device; every other call needs
 * "Authorization: Token &lt;token&gt;" and sees only the data of the caller's organization.
 * Start: java -cp &lt;classes&gt;:&lt;gson.jar&gt; backendstub.StandInServer [port]
 */
public final class StandInServer {
    private static final int DEFAULT_PAGE_SIZE = 10;

    private final Gson gson = new Gson();
    private final AtomicLong ids = new AtomicLong();
    private final Map<String, Caller> tokens = new HashMap<>();
    private final Map<Long, JsonObject> organizations = new LinkedHashMap<>();
    private final Map<Long, JsonObject> userOrganizations = new LinkedHashMap<>();
    private final Map<Long, JsonObject> applications = new LinkedHashMap<>();
    private final Map<Long, JsonObject> devices = new LinkedHashMap<>();
    private final Map<Long, JsonObject> organizationDevices = new LinkedHashMap<>();
    private final Map<Long, JsonObject> alerts = new LinkedHashMap<>();
    private final Map<Long, JsonObject> reports = new LinkedHashMap<>();
    private final List<JsonObject> statusHistory = new ArrayList<>();
    private final List<JsonObject> signals = new ArrayList<>();
    private final JsonArray recommendedApps = new JsonArray();
    private final List<String> issueReports = new ArrayList<>();
    private HttpServer server;

    /** The install a token stands for: its user, device record and organization device. */
    private static final class Caller {
        final String uuid;
        final long user;
        final long device;
        final long organizationDevice;

        Caller(String uuid, long user, long device, long organizationDevice) {
            this.uuid = uuid;
            this.user = user;
            this.device = device;
            this.organizationDevice = organizationDevice;
        }
    }

    /** An answer: HTTP status and JSON body (null for none). */
    private static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Reply ok(JsonElement body) { return new Reply(200, body); }
    private static Reply created(JsonElement body) { return new Reply(201, body); }
    private static Reply noContent() { return new Reply(204, null); }
    private static Reply error(int status, String detail) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", detail);
        return new Reply(status, o);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = new StandInServer();
        server.start(port);
        System.out.println("Stand-in backend on http://localhost:" + server.port() + "/");
    }

    /** Starts on localhost; port 0 picks a free one. */
    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** The issue reports posted so far, oldest first. */
    public synchronized List<String> issueReports() { return new ArrayList<>(issueReports); }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = route(exchange);
            }
        } catch (RuntimeException e) {
            reply = error(400, String.valueOf(e.getMessage()));
        }
        byte[] bytes = reply.body == null ? new byte[0] : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, reply.status == 204 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (reply.status != 204) out.write(bytes);
        }
        exchange.close();
    }

    /**
     * The in-house libraries' endpoints, open to every caller: the recommended apps list
     * (GET recommendation/apps.json; PUT replaces it) and issue reports (POST issues answers the
     * report's id).
     */
    private Reply libraries(HttpExchange exchange, String method, String[] path) throws IOException {
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (path.length == 2 && path[0].equals("recommendation") && path[1].equals("apps.json")) {
            if (method.equals("PUT")) {
                JsonArray apps = JsonParser.parseString(text).getAsJsonArray();
                while (recommendedApps.size() > 0) recommendedApps.remove(0);
                recommendedApps.addAll(apps);
            }
            if (method.equals("GET") || method.equals("PUT")) return ok(recommendedApps.deepCopy());
        }
        if (path.length == 1 && path[0].equals("issues") && method.equals("POST")) {
            issueReports.add(text);
            JsonObject issue = new JsonObject();
            issue.addProperty("id", String.valueOf(issueReports.size()));
            return created(issue);
        }
        return error(404, "Not found.");
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path[0].equals("recommendation") || path[0].equals("issues")) return libraries(exchange, method, path);
        JsonObject body = null;
        if (method.equals("POST") || method.equals("PUT")) {
            try (InputStream in = exchange.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            }
        }
        if (path.length == 3 && path[0].equals("simpleGroup") && path[1].equals("token") && method.equals("POST")) {
            return register(path[2]);
        }
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Caller caller = header != null && header.startsWith("Token ") ? tokens.get(header.substring(6)) : null;
        if (caller == null) return error(401, "Unknown or missing token.");
        String base = exchange.getRequestURI().getPath().replaceAll("\\?.*$", "");
        switch (path[0]) {
            case "simpleGroup":
                if (path.length == 3 && path[1].equals("device")) return group(caller, method, path[2]);
                break;
            case "device":
                if (path.length == 1) return device(caller, method, query, body);
                break;
            case "organizationDevice":
                return organizationDevice(caller, method, path, query, body);
            case "deviceStatusHistory":
                if (path.length == 1 && method.equals("GET")) return statusHistory(caller, base, query);
                break;
            case "alert":
                if (path.length == 1) return alert(caller, method, base, query, body);
                break;
            case "report":
                if (path.length == 1) return report(caller, method, base, query, body);
                break;
            case "organization":
                return organization(caller, method, path, query, body);
            case "userOrganization":
                return userOrganization(caller, method, path, query, body);
            case "application":
                return application(caller, method, path, query, body);
            default:
                break;
        }
        return error(404, "Not found.");
    }

    // --- accounts ---------------------------------------------------------------------------

    /** A known install gets its token again; a new one gets a group of its own. */
    private Reply register(String uuidText) {
        String uuid = UUID.fromString(uuidText).toString();
        for (Map.Entry<String, Caller> e : tokens.entrySet()) {
            if (e.getValue().uuid.equals(uuid)) return ok(tokenBody(e.getKey()));
        }
        long user = ids.incrementAndGet();
        long organization = newOrganization("Group " + user);
        JsonObject membership = new JsonObject();
        membership.addProperty("id", ids.incrementAndGet());
        membership.addProperty("organization", organization);
        membership.addProperty("user", user);
        membership.add("email", JsonNull.INSTANCE);
        JsonArray permissions = new JsonArray();
        permissions.add("admin");
        permissions.add("read_data");
        permissions.add("send_data");
        membership.add("permissions", permissions);
        userOrganizations.put(membership.get("id").getAsLong(), membership);

        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject device = new JsonObject();
        device.addProperty("id", ids.incrementAndGet());
        device.addProperty("device_id", token);
        device.addProperty("name", uuid);
        device.addProperty("send_notification", true);
        device.add("system_version", JsonNull.INSTANCE);
        device.addProperty("unique_id", uuid);
        devices.put(device.get("id").getAsLong(), device);

        JsonObject orgDevice = new JsonObject();
        orgDevice.addProperty("id", ids.incrementAndGet());
        orgDevice.addProperty("user_organization", membership.get("id").getAsLong());
        orgDevice.addProperty("name", uuid);
        orgDevice.add("alert_preferences", new JsonArray());
        orgDevice.add("shift_preferences", new JsonArray());
        orgDevice.addProperty("send_notification", true);
        orgDevice.addProperty("send_email", false);
        orgDevice.add("email", JsonNull.INSTANCE);
        orgDevice.addProperty("status", "inactive");
        orgDevice.addProperty("device", device.get("id").getAsLong());
        orgDevice.add("system_version", JsonNull.INSTANCE);
        orgDevice.addProperty("unique_id", uuid);
        organizationDevices.put(orgDevice.get("id").getAsLong(), orgDevice);

        tokens.put(token, new Caller(uuid, user, device.get("id").getAsLong(), orgDevice.get("id").getAsLong()));
        return ok(tokenBody(token));
    }

    private static JsonObject tokenBody(String token) {
        JsonObject o = new JsonObject();
        o.addProperty("trainer_token", token);
        return o;
    }

    /** Joins the scanned install's organization device to the caller's group, or sends it back to a group of its own. */
    private Reply group(Caller caller, String method, String uuidText) {
        String uuid = UUID.fromString(uuidText).toString();
        Caller target = null;
        for (Caller c : tokens.values()) if (c.uuid.equals(uuid)) target = c;
        if (target == null) return error(404, "No device with this id.");
        JsonObject targetDevice = organizationDevices.get(target.organizationDevice);
        JsonObject callerMembership = userOrganizations.get(organizationDevices.get(caller.organizationDevice).get("user_organization").getAsLong());
        if (method.equals("POST")) {
            targetDevice.addProperty("user_organization", callerMembership.get("id").getAsLong());
            return noContent();
        }
        if (method.equals("DELETE")) {
            if (organizationOf(targetDevice) != callerMembership.get("organization").getAsLong()) return error(404, "Device is not in this group.");
            long organization = newOrganization("Group " + target.user);
            JsonObject membership = userOrganizations.get(callerMembership.get("id").getAsLong()).deepCopy();
            membership.addProperty("id", ids.incrementAndGet());
            membership.addProperty("organization", organization);
            membership.addProperty("user", target.user);
            userOrganizations.put(membership.get("id").getAsLong(), membership);
            targetDevice.addProperty("user_organization", membership.get("id").getAsLong());
            return noContent();
        }
        return error(405, "Method not allowed.");
    }

    private long newOrganization(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", ids.incrementAndGet());
        o.addProperty("name", name);
        o.add("alert_preferences", new JsonArray());
        organizations.put(o.get("id").getAsLong(), o);
        return o.get("id").getAsLong();
    }

    private long organizationOf(Caller caller) {
        return organizationOf(organizationDevices.get(caller.organizationDevice));
    }

    private long organizationOf(JsonObject organizationDevice) {
        return userOrganizations.get(organizationDevice.get("user_organization").getAsLong()).get("organization").getAsLong();
    }

    // --- devices ----------------------------------------------------------------------------

    private Reply device(Caller caller, String method, Map<String, String> query, JsonObject body) {
        if (method.equals("GET")) {
            boolean current = "true".equals(query.get("current_device"));
            JsonArray list = new JsonArray();
            for (JsonObject d : devices.values()) {
                if (current ? d.get("id").getAsLong() == caller.device : inOrganization(caller, d.get("id").getAsLong())) list.add(d);
            }
            return ok(list);
        }
        if (method.equals("PUT")) {
            JsonObject d = devices.get(caller.device);
            for (String key : new String[]{"name", "send_notification", "system_version"}) {
                if (body.has(key)) d.add(key, body.get(key));
            }
            return ok(d);
        }
        return error(405, "Method not allowed.");
    }

    private boolean inOrganization(Caller caller, long deviceId) {
        long organization = organizationOf(caller);
        for (JsonObject od : organizationDevices.values()) {
            if (!od.get("device").isJsonNull() && od.get("device").getAsLong() == deviceId && organizationOf(od) == organization) return true;
        }
        return false;
    }

    private Reply organizationDevice(Caller caller, String method, String[] path, Map<String, String> query, JsonObject body) {
        long organization = organizationOf(caller);
        if (path.length == 1 && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject od : organizationDevices.values()) {
                long id = od.get("id").getAsLong();
                if ("true".equals(query.get("current_device"))) {
                    if (id == caller.organizationDevice) list.add(od);
                    continue;
                }
                if (organizationOf(od) != organization) continue;
                if (query.containsKey("organization") && Long.parseLong(query.get("organization")) != organization) continue;
                if (query.containsKey("user_organization") && od.get("user_organization").getAsLong() != Long.parseLong(query.get("user_organization"))) continue;
                list.add(od);
            }
            return ok(list);
        }
        if (path.length == 1 && method.equals("POST")) {
            JsonObject od = body.deepCopy();
            od.addProperty("id", ids.incrementAndGet());
            if (!userOrganizations.containsKey(od.get("user_organization").getAsLong())
                    || organizationOf(od) != organization) return error(400, "Unknown user organization.");
            organizationDevices.put(od.get("id").getAsLong(), od);
            return created(od);
        }
        long id = Long.parseLong(path[1]);
        JsonObject od = organizationDevices.get(id);
        if (od == null || organizationOf(od) != organization) return error(404, "Not found.");
        if (path.length == 3 && path[2].equals("signal") && method.equals("POST")) {
            JsonObject signal = body.deepCopy();
            signal.addProperty("organization_device", id);
            signal.addProperty("time", Instant.now().toString());
            signals.add(signal);
            String type = body.get("type").getAsString();
            if (type.equals("status_change")) setStatus(od, body.get("new_status").getAsString());
            else if (!type.equals("device_update")) return error(400, "Unknown signal type.");
            return noContent();
        }
        if (path.length != 2) return error(404, "Not found.");
        switch (method) {
            case "GET":
                return ok(od);
            case "PUT":
                for (String key : new String[]{"name", "alert_preferences", "shift_preferences", "send_notification", "send_email", "email", "system_version"}) {
                    if (body.has(key)) od.add(key, body.get(key));
                }
                if (body.has("status")) setStatus(od, body.get("status").getAsString());
                return ok(od);
            case "DELETE":
                organizationDevices.remove(id);
                return noContent();
            default:
                return error(405, "Method not allowed.");
        }
    }

    /** A changed status closes the device's open status period and opens a new one. */
    private void setStatus(JsonObject od, String status) {
        if (!status.equals("active") && !status.equals("inactive")) throw new IllegalArgumentException("Unknown status.");
        if (od.get("status").getAsString().equals(status)) return;
        String now = Instant.now().toString();
        String id = od.get("id").getAsString();
        for (JsonObject period : statusHistory) {
            if (period.get("organization_device_id").getAsString().equals(id) && period.get("end").isJsonNull()) period.addProperty("end", now);
        }
        JsonObject period = new JsonObject();
        period.addProperty("status", status);
        period.addProperty("start", now);
        period.add("end", JsonNull.INSTANCE);
        period.addProperty("organization_device_id", id);
        statusHistory.add(period);
        od.addProperty("status", status);
    }

    private Reply statusHistory(Caller caller, String base, Map<String, String> query) {
        long organization = Long.parseLong(required(query, "organization"));
        if (organization != organizationOf(caller)) return error(403, "Not your organization.");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject period : statusHistory) {
            JsonObject od = organizationDevices.get(Long.parseLong(period.get("organization_device_id").getAsString()));
            if (od == null || organizationOf(od) != organization) continue;
            if (query.containsKey("organization_device") && !period.get("organization_device_id").getAsString().equals(query.get("organization_device"))) continue;
            if (query.containsKey("user_organization") && od.get("user_organization").getAsLong() != Long.parseLong(query.get("user_organization"))) continue;
            if (!inTime(period.get("start").getAsString(), query.get("time_after"), query.get("time_before"))) continue;
            list.add(period);
        }
        return ok(page(base, query, list));
    }

    // --- alerts and reports -----------------------------------------------------------------

    private Reply alert(Caller caller, String method, String base, Map<String, String> query, JsonObject body) {
        long organization = organizationOf(caller);
        if (method.equals("POST")) {
            JsonObject od = organizationDevices.get(body.get("organization_device").getAsLong());
            if (od == null || organizationOf(od) != organization) return error(400, "Unknown organization device.");
            Instant.parse(body.get("time").getAsString());
            JsonObject alert = body.deepCopy();
            alert.addProperty("id", ids.incrementAndGet());
            alerts.put(alert.get("id").getAsLong(), alert);
            return created(alert);
        }
        if (!method.equals("GET")) return error(405, "Method not allowed.");
        return ok(page(base, query, select(alerts, organization, query, a -> inTime(a.get("time").getAsString(), query.get("time_after"), query.get("time_before")))));
    }

    private Reply report(Caller caller, String method, String base, Map<String, String> query, JsonObject body) {
        long organization = organizationOf(caller);
        if (method.equals("POST")) {
            JsonObject od = organizationDevices.get(body.get("organization_device").getAsLong());
            if (od == null || organizationOf(od) != organization) return error(400, "Unknown organization device.");
            if (Instant.parse(body.get("end_time").getAsString()).isBefore(Instant.parse(body.get("start_time").getAsString()))) {
                return error(400, "A report cannot end before it starts.");
            }
            JsonObject report = body.deepCopy();
            report.addProperty("id", ids.incrementAndGet());
            reports.put(report.get("id").getAsLong(), report);
            return created(report);
        }
        if (!method.equals("GET")) return error(405, "Method not allowed.");
        return ok(page(base, query, select(reports, organization, query, r ->
                inTime(r.get("start_time").getAsString(), query.get("start_after"), null)
                        && inTime(r.get("end_time").getAsString(), null, query.get("end_before")))));
    }

    /** The records of the organization's devices, of one device when asked, newest first. */
    private List<JsonObject> select(Map<Long, JsonObject> records, long organization, Map<String, String> query, Predicate<JsonObject> time) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : records.values()) {
            JsonObject od = organizationDevices.get(r.get("organization_device").getAsLong());
            if (od == null || organizationOf(od) != organization) continue;
            if (query.containsKey("organization_device") && r.get("organization_device").getAsLong() != Long.parseLong(query.get("organization_device"))) continue;
            if (!time.test(r)) continue;
            list.add(0, r);
        }
        return list;
    }

    private static boolean inTime(String time, String after, String before) {
        Instant t = Instant.parse(time);
        return (after == null || !t.isBefore(Instant.parse(after))) && (before == null || !t.isAfter(Instant.parse(before)));
    }

    /** Django-style page: count, next and previous page URLs, results. */
    private static JsonObject page(String base, Map<String, String> query, List<JsonObject> all) {
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        int size = query.containsKey("page_size") ? Integer.parseInt(query.get("page_size")) : DEFAULT_PAGE_SIZE;
        if (page < 1 || size < 1) throw new IllegalArgumentException("Invalid page.");
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        JsonObject o = new JsonObject();
        o.addProperty("count", all.size());
        o.add("next", to < all.size() ? new com.google.gson.JsonPrimitive(pageUrl(base, query, page + 1)) : JsonNull.INSTANCE);
        o.add("previous", page > 1 ? new com.google.gson.JsonPrimitive(pageUrl(base, query, page - 1)) : JsonNull.INSTANCE);
        JsonArray results = new JsonArray();
        for (JsonObject r : all.subList(from, to)) results.add(r);
        o.add("results", results);
        return o;
    }

    private static String pageUrl(String base, Map<String, String> query, int page) {
        StringBuilder sb = new StringBuilder(base).append("?page=").append(page);
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (!e.getKey().equals("page")) sb.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    // --- organizations ----------------------------------------------------------------------

    private Reply organization(Caller caller, String method, String[] path, Map<String, String> query, JsonObject body) {
        if (path.length == 1) {
            if (method.equals("GET")) {
                JsonArray list = new JsonArray();
                for (JsonObject o : organizations.values()) if (isMember(caller, o.get("id").getAsLong())) list.add(o);
                return ok(list);
            }
            if (method.equals("POST")) {
                long id = newOrganization(required(body, "name"));
                JsonObject o = organizations.get(id);
                if (body.has("alert_preferences")) o.add("alert_preferences", body.get("alert_preferences"));
                JsonObject membership = new JsonObject();
                membership.addProperty("id", ids.incrementAndGet());
                membership.addProperty("organization", id);
                membership.addProperty("user", caller.user);
                membership.add("email", JsonNull.INSTANCE);
                JsonArray permissions = new JsonArray();
                permissions.add("admin");
                membership.add("permissions", permissions);
                userOrganizations.put(membership.get("id").getAsLong(), membership);
                return created(o);
            }
            return error(405, "Method not allowed.");
        }
        long id = Long.parseLong(path[1]);
        JsonObject o = organizations.get(id);
        if (o == null || !isMember(caller, id)) return error(404, "Not found.");
        switch (method) {
            case "GET":
                return ok(o);
            case "PUT":
                if (body.has("name")) o.add("name", body.get("name"));
                if (body.has("alert_preferences")) o.add("alert_preferences", body.get("alert_preferences"));
                // The organization's alert preferences become the current ones of all its devices.
                if ("true".equals(query.get("update_current_preferences"))) {
                    for (JsonObject od : organizationDevices.values()) {
                        if (organizationOf(od) == id) od.add("alert_preferences", o.get("alert_preferences").deepCopy());
                    }
                }
                return ok(o);
            case "DELETE":
                for (JsonObject od : organizationDevices.values()) {
                    if (organizationOf(od) == id) return error(409, "The organization still has devices.");
                }
                organizations.remove(id);
                userOrganizations.values().removeIf(m -> m.get("organization").getAsLong() == id);
                applications.values().removeIf(a -> a.get("organization").getAsLong() == id);
                return noContent();
            default:
                return error(405, "Method not allowed.");
        }
    }

    private boolean isMember(Caller caller, long organization) {
        if (organizationOf(caller) == organization) return true;
        for (JsonObject m : userOrganizations.values()) {
            if (m.get("user").getAsLong() == caller.user && m.get("organization").getAsLong() == organization) return true;
        }
        return false;
    }

    private Reply userOrganization(Caller caller, String method, String[] path, Map<String, String> query, JsonObject body) {
        if (path.length == 1) {
            if (method.equals("GET")) {
                JsonArray list = new JsonArray();
                for (JsonObject m : userOrganizations.values()) {
                    long organization = m.get("organization").getAsLong();
                    if (!isMember(caller, organization)) continue;
                    if (query.containsKey("organization") && organization != Long.parseLong(query.get("organization"))) continue;
                    if (query.containsKey("user") && m.get("user").getAsLong() != Long.parseLong(query.get("user"))) continue;
                    list.add(m);
                }
                return ok(list);
            }
            if (method.equals("POST")) {
                long organization = body.get("organization").getAsLong();
                if (!organizations.containsKey(organization) || !isMember(caller, organization)) return error(400, "Unknown organization.");
                JsonObject m = body.deepCopy();
                m.addProperty("id", ids.incrementAndGet());
                userOrganizations.put(m.get("id").getAsLong(), m);
                // An accepted user's pending application is settled.
                applications.values().removeIf(a -> a.get("organization").getAsLong() == organization
                        && a.get("user").getAsLong() == m.get("user").getAsLong());
                return created(m);
            }
            return error(405, "Method not allowed.");
        }
        long id = Long.parseLong(path[1]);
        JsonObject m = userOrganizations.get(id);
        if (m == null || !isMember(caller, m.get("organization").getAsLong())) return error(404, "Not found.");
        switch (method) {
            case "GET":
                return ok(m);
            case "PUT":
                if (body.has("permissions")) m.add("permissions", body.get("permissions"));
                if (body.has("email")) m.add("email", body.get("email"));
                return ok(m);
            case "DELETE":
                for (JsonObject od : organizationDevices.values()) {
                    if (od.get("user_organization").getAsLong() == id) return error(409, "The membership still has devices.");
                }
                userOrganizations.remove(id);
                return noContent();
            default:
                return error(405, "Method not allowed.");
        }
    }

    private Reply application(Caller caller, String method, String[] path, Map<String, String> query, JsonObject body) {
        if (path.length == 1) {
            if (method.equals("GET")) {
                JsonArray list = new JsonArray();
                for (JsonObject a : applications.values()) {
                    long organization = a.get("organization").getAsLong();
                    if (!isMember(caller, organization) && a.get("user").getAsLong() != caller.user) continue;
                    if (query.containsKey("organization") && organization != Long.parseLong(query.get("organization"))) continue;
                    list.add(a);
                }
                return ok(list);
            }
            if (method.equals("POST")) {
                long organization = body.get("organization").getAsLong();
                if (!organizations.containsKey(organization)) return error(400, "Unknown organization.");
                JsonObject a = new JsonObject();
                a.addProperty("id", ids.incrementAndGet());
                a.addProperty("organization", organization);
                a.addProperty("user", caller.user);
                a.add("email", JsonNull.INSTANCE);
                applications.put(a.get("id").getAsLong(), a);
                return created(a);
            }
            return error(405, "Method not allowed.");
        }
        long id = Long.parseLong(path[1]);
        JsonObject a = applications.get(id);
        if (a == null || !(isMember(caller, a.get("organization").getAsLong()) || a.get("user").getAsLong() == caller.user)) return error(404, "Not found.");
        if (method.equals("DELETE")) {
            applications.remove(id);
            return noContent();
        }
        return error(405, "Method not allowed.");
    }

    // --- helpers ----------------------------------------------------------------------------

    private static String required(Map<String, String> query, String key) {
        String value = query.get(key);
        if (value == null) throw new IllegalArgumentException("Missing " + key + ".");
        return value;
    }

    private static String required(JsonObject body, String key) {
        if (!body.has(key) || body.get(key).isJsonNull()) throw new IllegalArgumentException("Missing " + key + ".");
        return body.get(key).getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
