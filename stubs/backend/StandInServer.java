/*
 * Stand-in for the app's REST back end, which can't be had here. A small HTTP server on 127.0.0.1
 * (the JDK's com.sun.net.httpserver, Jackson for JSON) that serves every endpoint declared by
 * com.fenmefen.fenmefen.network.*Api from its own state (BackendState, seeded from
 * backend/seed.json): OAuth-style tokens that expire, refresh and are revoked, and answers keyed to
 * the user of the access token. Start it with `backend.StandInServer <port> [token lifetime s]`,
 * or in-process with new StandInServer(0).start(), getPort(), stop(). Not part of the app.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StandInServer {

    /** An answer other than 2xx, thrown from anywhere in a request's handling. */
    static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** An issued token: its user, when it expires (null: never) and the other token of its pair. */
    private record Token(ObjectNode user, Instant expires, String pair) {}

    /** One request: the path segments (after a leading "api"), query parameters, headers and body. */
    private record Request(String method, List<String> path, Map<String, List<String>> query, HttpExchange exchange, byte[] body) {
        String param(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        boolean is(String method, String pattern) {
            String[] parts = pattern.split("/");
            if (!this.method.equals(method) || parts.length != path.size()) return false;
            for (int i = 0; i < parts.length; i++) {
                if (!parts[i].equals("*") && !parts[i].equals(path.get(i))) return false;
            }
            return true;
        }
    }

    private static final int TOKEN_LENGTH = 32;
    private final SecureRandom random = new SecureRandom();
    private final BackendState state = new BackendState();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, List<String>> notificationTokens = new HashMap<>();
    private final List<Map<String, Object>> passwordResets = new ArrayList<>();
    private final List<Map<String, Object>> supportRequests = new ArrayList<>();
    private final int requestedPort;
    private Duration tokenLifetime = Duration.ofHours(1);
    private HttpServer http;

    /** Port 0 takes a free port; see getPort() after start(). */
    public StandInServer(int port) {
        this.requestedPort = port;
    }

    /** Lifetime of the access tokens issued from now on (refresh tokens don't expire; each is used once). */
    public synchronized void setTokenLifetime(Duration lifetime) {
        this.tokenLifetime = lifetime;
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Password-reset requests received (e-mail, locale, time), oldest first. */
    public synchronized List<Map<String, Object>> getPasswordResets() {
        return new ArrayList<>(passwordResets);
    }

    /** Support requests received (user or null, supportType, supportBody, attachment sizes), oldest first. */
    public synchronized List<Map<String, Object>> getSupportRequests() {
        return new ArrayList<>(supportRequests);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) server.setTokenLifetime(Duration.ofSeconds(Long.parseLong(args[1])));
        server.start();
        System.out.println("Stand-in back end on http://127.0.0.1:" + server.getPort() + "/ (set -Dserver.url to this)");
        server.state.users.values().forEach(u -> System.out.println("  " + u.get("role").asText() + ": "
                + u.get("email").asText() + " / " + u.get("password").asText()));
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        byte[] answer;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            List<String> path = new ArrayList<>(Arrays.asList(exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").split("/")));
            // AuthApi's "api/v1/me" and the other Apis' "v1/..." share one base URL, so a leading "api" is dropped.
            if (path.size() > 1 && path.get(0).equals("api")) path.remove(0);
            path.replaceAll(s -> URLDecoder.decode(s, StandardCharsets.UTF_8));
            Request request = new Request(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()), exchange, body);
            try {
                JsonNode result;
                synchronized (this) {
                    result = route(request);
                }
                status = result == null ? 204 : 200;
                answer = result == null ? null : BackendState.JSON.writeValueAsBytes(result);
            } catch (Failure f) {
                status = f.status;
                answer = BackendState.JSON.writeValueAsBytes(BackendState.JSON.createObjectNode()
                        .put("error", f.status == 401 ? "invalid_token" : f.status == 404 ? "not_found" : "bad_request")
                        .put("message", f.getMessage()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                answer = BackendState.JSON.writeValueAsBytes(BackendState.JSON.createObjectNode().put("error", String.valueOf(e)));
            }
            if (answer == null) {
                exchange.sendResponseHeaders(status, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, answer.length);
                exchange.getResponseBody().write(answer);
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    // ---- routing: every endpoint of network/*Api.java ----

    private JsonNode route(Request r) {
        if (r.is("POST", "oauth/token")) return token(r);
        if (r.is("POST", "oauth/revoke")) return revoke(r);
        if (r.is("POST", "auth/secret.json")) return passwordReset(r);
        if (r.is("GET", "v1/external_ssos/search")) return searchChargePoints(r);
        if (r.is("GET", "v1/external_ssos/*")) return found(state.chargePoints.get(r.path.get(2)));
        if (r.is("POST", "v1/clients/profile/publicsupport")) return support(r, null);
        if (!r.path.get(0).equals("v1")) throw new Failure(404, "no endpoint " + r.method + " /" + String.join("/", r.path));
        ObjectNode user = user(r);
        String email = user.get("email").asText();
        if (r.is("GET", "v1/me")) {
            return BackendState.JSON.createObjectNode().put("client_number", user.get("clientNumber").asText()).put("role", user.get("role").asText());
        }
        if (r.is("GET", "v1/clients/profile")) return profile(user);
        if (r.is("POST", "v1/clients/profile/update")) return updateProfile(r, user);
        if (r.is("POST", "v1/clients/profile/support")) return support(r, user);
        if (r.is("GET", "v1/mms/list")) return list(state.owned(state.mms, email));
        if (r.is("GET", "v1/ssos/list")) return list(state.owned(state.ssos, email));
        if (r.is("GET", "v1/mms/*/charging_processes")) return deviceProcesses(r, owned(state.mms.get(r.path.get(2)), email), null, null);
        if (r.is("GET", "v1/ssos/*/charging_processes")) return deviceProcesses(r, owned(state.ssos.get(r.path.get(2)), email), null, null);
        if (r.is("GET", "v1/charging_processes")) {
            Instant[] range = range(r);
            ObjectNode overview = BackendState.JSON.createObjectNode();
            overview.set("smartCables", state.deviceAggregation(state.owned(state.mms, email), range[0], range[1]));
            overview.set("simpleSockets", state.deviceAggregation(state.owned(state.ssos, email), range[0], range[1]));
            return overview;
        }
        if (r.is("GET", "v1/clients/fleetUsers/accessRules/mms")) return accessRules(email);
        if (r.is("GET", "v1/clients/fleetUsers/accessRules/*/charging_processes")) {
            ObjectNode rule = state.accessRules.get(r.path.get(4));
            if (rule == null || !rule.get("user").asText().equalsIgnoreCase(email)) throw new Failure(404, "no such access rule");
            return deviceProcesses(r, state.mms.get(rule.get("mm").asText()), state.date(rule.get("startDate")), state.date(rule.get("endDate")));
        }
        if (r.is("GET", "v1/contracts")) {
            List<ObjectNode> mine = BackendState.filter(state.contracts.values(), c -> c.get("owner").asText().equalsIgnoreCase(email));
            return BackendState.page(mine.stream().map(state::contractDto).collect(Collectors.toList()), paging(r), "startDate", true);
        }
        if (r.is("GET", "v1/invoices")) {
            List<BackendState.Invoice> mine = BackendState.filter(state.invoices, i -> i.owner().equalsIgnoreCase(email));
            return BackendState.page(mine.stream().map(state::invoiceDto).collect(Collectors.toList()), paging(r), "invoiceTo", true);
        }
        if (r.is("GET", "v1/invoices/*/*")) {
            // The app fills the second segment with the invoice id; an invoice's one document carries the same id.
            return state.invoices.stream().filter(i -> i.owner().equalsIgnoreCase(email) && i.number().equals(r.path.get(2))
                    && i.id().equals(r.path.get(3))).findFirst().map(state::documentDto).orElseThrow(() -> new Failure(404, "no such invoice document"));
        }
        if (r.is("POST", "v1/device_aliases")) {
            JsonNode alias = json(r);
            String device = ownDevice(alias.path("deviceNumber").asText(), email);
            if (alias.path("alias").asText("").isBlank()) throw new Failure(400, "alias is empty");
            state.aliases.put(device, alias.get("alias").asText().trim());
            return null;
        }
        if (r.is("DELETE", "v1/device_aliases")) {
            state.aliases.remove(ownDevice(r.param("deviceNumber"), email));
            return null;
        }
        throw new Failure(404, "no endpoint " + r.method + " /" + String.join("/", r.path));
    }

    // ---- tokens ----

    /** oauth/token: a password grant when username and password are given, a refresh grant when refresh_token is (client id, secret and grant type are not checked). */
    private JsonNode token(Request r) {
        ObjectNode user;
        if (r.param("refresh_token") != null) {
            Token old = refreshTokens.remove(r.param("refresh_token"));
            if (old == null) throw new Failure(400, "invalid_grant: unknown or used refresh token");
            accessTokens.remove(old.pair);
            user = old.user;
        } else if (r.param("username") != null && r.param("password") != null) {
            user = state.users.get(r.param("username").trim().toLowerCase());
            if (user == null || !user.get("password").asText().equals(r.param("password"))) throw new Failure(400, "invalid_grant: wrong e-mail or password");
        } else {
            throw new Failure(400, "invalid_request: give username and password, or refresh_token");
        }
        String notification = r.param("notification_token");
        List<String> devices = notificationTokens.computeIfAbsent(user.get("email").asText(), k -> new ArrayList<>());
        if (notification != null && !devices.contains(notification)) devices.add(notification);
        String access = newToken(), refresh = newToken();
        accessTokens.put(access, new Token(user, Instant.now().plus(tokenLifetime), refresh));
        refreshTokens.put(refresh, new Token(user, null, access));
        // The OAuth names, and the bean names of the app's Token (getAccessToken, getRefreshToken).
        return BackendState.JSON.createObjectNode().put("access_token", access).put("refresh_token", refresh)
                .put("accessToken", access).put("refreshToken", refresh)
                .put("token_type", "bearer").put("expires_in", tokenLifetime.getSeconds());
    }

    /** oauth/revoke: drops the token and its pair, and the device's notification token; answers 200 whether or not it was known (RFC 7009). */
    private JsonNode revoke(Request r) {
        String value = r.param("token");
        Token token = value == null ? null : accessTokens.containsKey(value) ? accessTokens.remove(value) : refreshTokens.remove(value);
        if (token != null) {
            accessTokens.remove(token.pair);
            refreshTokens.remove(token.pair);
            List<String> devices = notificationTokens.get(token.user.get("email").asText());
            if (devices != null) devices.remove(r.param("notification_token"));
        }
        return BackendState.JSON.createObjectNode().put("revoked", token != null);
    }

    private String newToken() {
        byte[] bytes = new byte[TOKEN_LENGTH / 2];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    /**
     * The user of the request's access token: the accessToken or access_token query parameter when
     * present (a retried request carries the refreshed token there), else any header whose value
     * ends with an issued token (the header name and prefix are the app's own). 400 when the request
     * names no token at all (a guest's request), 401 when the token is unknown or has expired.
     */
    private ObjectNode user(Request r) {
        String value = r.param("accessToken") != null ? r.param("accessToken") : r.param("access_token");
        if (value == null) {
            for (List<String> values : r.exchange.getRequestHeaders().values()) {
                for (String v : values) {
                    String tail = v.length() >= TOKEN_LENGTH ? v.substring(v.length() - TOKEN_LENGTH) : "";
                    if (accessTokens.containsKey(tail)) value = tail;
                }
            }
        }
        if (value == null) throw new Failure(400, "an access token is required");
        Token token = accessTokens.get(value);
        if (token == null) throw new Failure(401, "unknown access token");
        if (token.expires.isBefore(Instant.now())) throw new Failure(401, "access token expired");
        return token.user;
    }

    // ---- endpoints ----

    private JsonNode passwordReset(Request r) {
        String email = json(r).at("/client/email").asText("").trim();
        if (email.isEmpty()) throw new Failure(400, "body must be {\"client\": {\"email\": ...}}");
        if (!state.users.containsKey(email.toLowerCase())) throw new Failure(404, "no account for " + email);
        passwordResets.add(Map.of("email", email, "locale", String.valueOf(r.param("locale")), "requestedAt", Instant.now().toString()));
        return null;
    }

    private JsonNode profile(ObjectNode user) {
        ObjectNode profile = ((ObjectNode) user.get("profile")).deepCopy();
        return profile.put("email", user.get("email").asText()).put("username", user.get("email").asText());
    }

    /** Stores the push-notification settings (time zone, locale, on/off) and answers with the whole profile. */
    private JsonNode updateProfile(Request r, ObjectNode user) {
        JsonNode settings = json(r);
        if (!settings.path("canReceivePushNotifications").isBoolean()) throw new Failure(400, "canReceivePushNotifications must be true or false");
        ObjectNode profile = (ObjectNode) user.get("profile");
        profile.put("canReceivePushNotifications", settings.get("canReceivePushNotifications").asBoolean());
        for (String key : List.of("timeZone", "locale")) {
            if (settings.hasNonNull(key)) profile.put(key, settings.get(key).asText());
        }
        return profile(user);
    }

    /** The support form: parts supportType and supportBody, and any other part as the attachment (its name is the app's own). */
    private JsonNode support(Request r, ObjectNode user) {
        String contentType = String.valueOf(r.exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = contentType.indexOf("boundary=");
        if (!contentType.startsWith("multipart/") || at < 0) throw new Failure(400, "multipart body expected");
        Map<String, byte[]> parts = multipart(r.body, contentType.substring(at + 9).replace("\"", "").split(";")[0].trim());
        byte[] type = parts.remove("supportType"), body = parts.remove("supportBody");
        if (type == null || body == null) throw new Failure(400, "parts supportType and supportBody are required");
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("user", user == null ? null : user.get("email").asText());
        request.put("supportType", new String(type, StandardCharsets.UTF_8));
        request.put("supportBody", new String(body, StandardCharsets.UTF_8));
        request.put("attachments", parts.values().stream().map(b -> b.length).collect(Collectors.toList()));
        request.put("receivedAt", Instant.now().toString());
        supportRequests.add(request);
        return user == null ? null : profile(user);
    }

    /** Parts of a multipart/form-data body by name (an unnamed part gets its index as name). */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') break;
            int next = indexOf(body, delimiter, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) throw new Failure(400, "malformed multipart body");
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("(?i)content-disposition:[^\r\n]*\\bname=\"([^\"]*)\"").matcher(headers);
            parts.put(name.find() ? name.group(1) : String.valueOf(parts.size()), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /**
     * Charge points in the bounds "swLat,swLng,neLat,neLng" and of the sso_types[] asked for (all when a filter is absent),
     * without the power and flexible tariff, which the app fetches per point from v1/external_ssos/{id}.
     */
    private JsonNode searchChargePoints(Request r) {
        List<String> types = r.query.get("sso_types[]");
        double[] box = null;
        if (r.param("bounds") != null) {
            try {
                box = Arrays.stream(r.param("bounds").split(",")).mapToDouble(Double::parseDouble).toArray();
            } catch (NumberFormatException e) {
                box = new double[0];
            }
            if (box.length != 4) throw new Failure(400, "bounds must be swLat,swLng,neLat,neLng");
        }
        final double[] bounds = box;
        return BackendState.JSON.valueToTree(BackendState.filter(state.chargePoints.values(), p -> {
            JsonNode at = p.at("/address/location");
            double lat = at.get("lat").asDouble(), lng = at.get("lng").asDouble();
            return (types == null || types.contains(p.get("externalSsoType").asText()))
                    && (bounds == null || (lat >= bounds[0] && lat <= bounds[2] && lng >= bounds[1] && lng <= bounds[3]));
        }).stream().map(p -> p.deepCopy().without(List.of("devicePower", "flexibleTariff"))).collect(Collectors.toList()));
    }

    private JsonNode accessRules(String email) {
        List<ObjectNode> rules = BackendState.filter(state.accessRules.values(), rule -> rule.get("user").asText().equalsIgnoreCase(email));
        return BackendState.JSON.valueToTree(rules.stream().map(rule -> {
            ObjectNode dto = BackendState.JSON.createObjectNode().put("id", rule.get("id").asText()).put("alias", rule.path("alias").asText(null))
                    .put("resourceIdentifier", state.mms.get(rule.get("mm").asText()).get("mmIdentifier").asText());
            for (String key : List.of("creationDate", "startDate", "endDate", "changeDate")) {
                Instant date = state.date(rule.get(key));
                dto.put(key, date == null ? null : date.toString());
            }
            return dto;
        }).collect(Collectors.toList()));
    }

    /** MmDto or SsoDto with the device's processes in the date range (and the access rule's period), sorted and paged. */
    private JsonNode deviceProcesses(Request r, ObjectNode device, Instant ruleFrom, Instant ruleTo) {
        Instant[] range = range(r);
        Instant from = ruleFrom == null || (range[0] != null && range[0].isAfter(ruleFrom)) ? range[0] : ruleFrom;
        Instant to = ruleTo == null || (range[1] != null && range[1].isBefore(ruleTo)) ? range[1] : ruleTo;
        ObjectNode dto = state.deviceDto(device);
        dto.set("chargingProcesses", state.aggregation(state.processes(BackendState.id(device), from, to), paging(r), range[0]));
        return dto;
    }

    /** starts_at and ends_at (yyyy-MM-dd, both days included) as [from, to) in UTC; null where absent. */
    private static Instant[] range(Request r) {
        try {
            String from = r.param("starts_at"), to = r.param("ends_at");
            return new Instant[]{from == null ? null : LocalDate.parse(from).atStartOfDay().toInstant(ZoneOffset.UTC),
                    to == null ? null : LocalDate.parse(to).plusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC)};
        } catch (DateTimeParseException e) {
            throw new Failure(400, "starts_at and ends_at must be yyyy-MM-dd");
        }
    }

    private static BackendState.Paging paging(Request r) {
        try {
            return new BackendState.Paging(r.param("pageIndex") == null ? null : Integer.valueOf(r.param("pageIndex")),
                    r.param("pageSize") == null ? null : Integer.valueOf(r.param("pageSize")), r.param("sortColumn"), r.param("sortOrder"));
        } catch (NumberFormatException e) {
            throw new Failure(400, "pageIndex and pageSize must be numbers");
        }
    }

    private JsonNode list(List<ObjectNode> devices) {
        return BackendState.JSON.valueToTree(devices.stream().map(state::deviceDto).collect(Collectors.toList()));
    }

    private static ObjectNode owned(ObjectNode device, String email) {
        if (device == null || !device.get("owner").asText().equalsIgnoreCase(email)) throw new Failure(404, "no such device");
        return device;
    }

    private String ownDevice(String deviceNumber, String email) {
        owned(deviceNumber == null ? null : state.mms.containsKey(deviceNumber) ? state.mms.get(deviceNumber) : state.ssos.get(deviceNumber), email);
        return deviceNumber;
    }

    private static JsonNode found(JsonNode node) {
        if (node == null) throw new Failure(404, "not found");
        return node;
    }

    /** The JSON body, whatever its content type says (the app's media type for raw JSON is a hidden string). */
    private static JsonNode json(Request r) {
        try {
            return BackendState.JSON.readTree(r.body);
        } catch (IOException e) {
            throw new Failure(400, "body is not JSON");
        }
    }
}
