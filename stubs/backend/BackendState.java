/*
 * Part of the stand-in for the app's REST back end (StandInServer): the server's own state, seeded
 * from backend/seed.json. Users, devices, contracts, access rules, aliases and charge points come
 * from the seed; charging processes (with 15-minute intervals) are generated from each device's
 * "charging" pattern over the last months, and monthly invoices are computed from them and the
 * contract tariffs. Answers are built here in the JSON shapes of the app's DTOs.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class BackendState {

    static final ObjectMapper JSON = new ObjectMapper();
    private static final Duration QUARTER = Duration.ofMinutes(15);

    /** One charging process: the device, where it charged, its start and the Wh of each quarter hour. */
    record ChargingProcess(String id, int number, ObjectNode device, String place, Instant start, int[] wh, long startValue) {
        long consumption() { long s = 0; for (int w : wh) s += w; return s; }
        Instant end() { return start.plus(QUARTER.multipliedBy(wh.length)); }
    }

    record Invoice(String id, String number, String owner, Instant from, Instant to, double amount, String currency,
                   List<String> lines) {}

    /** The paging and sorting that PageQuery and SortQuery ask for (any of them may be null). */
    record Paging(Integer index, Integer size, String column, String order) {}

    final Map<String, ObjectNode> users = new LinkedHashMap<>();       // by lower-case e-mail
    final Map<String, ObjectNode> mms = new LinkedHashMap<>();
    final Map<String, ObjectNode> ssos = new LinkedHashMap<>();
    final Map<String, ObjectNode> contracts = new LinkedHashMap<>();
    final Map<String, ObjectNode> accessRules = new LinkedHashMap<>();
    final Map<String, ObjectNode> chargePoints = new LinkedHashMap<>(); // ExternalSsoDto shape
    final Map<String, String> aliases = new HashMap<>();               // device number -> alias
    final List<ChargingProcess> processes = new ArrayList<>();
    final List<Invoice> invoices = new ArrayList<>();
    private final JsonNode tariffs;
    private final LocalDate today = LocalDate.now(ZoneOffset.UTC);

    BackendState() {
        JsonNode seed;
        try (InputStream in = BackendState.class.getResourceAsStream("seed.json")) {
            seed = JSON.readTree(in);
        } catch (IOException | IllegalArgumentException e) {
            throw new IllegalStateException("backend/seed.json is missing from the classpath", e);
        }
        tariffs = seed.get("tariffs");
        seed.get("users").forEach(u -> users.put(u.get("email").asText().toLowerCase(), (ObjectNode) u));
        seed.get("mms").forEach(d -> mms.put(d.get("mmId").asText(), (ObjectNode) d));
        seed.get("ssos").forEach(d -> ssos.put(d.get("ssoId").asText(), (ObjectNode) d));
        seed.get("contracts").forEach(c -> contracts.put(c.get("contractId").asText(), (ObjectNode) c));
        seed.get("accessRules").forEach(r -> accessRules.put(r.get("id").asText(), (ObjectNode) r));
        seed.get("aliases").fields().forEachRemaining(e -> aliases.put(e.getKey(), e.getValue().asText()));
        seed.get("chargePoints").forEach(p -> chargePoints.put(p.get("id").asText(), chargePoint(p, seed.get("pointTariffs"))));
        int months = seed.get("historyMonths").asInt();
        mms.values().forEach(d -> generate(d, months));
        ssos.values().forEach(d -> generate(d, months));
        for (ObjectNode user : users.values()) {
            for (int m = seed.get("invoiceMonths").asInt(); m >= 1; m--) invoice(user, YearMonth.from(today).minusMonths(m));
        }
    }

    // ---- seed helpers ----

    /** A seed date: ISO date or date-time, or relative to today as "-40d" / "-3M". */
    Instant date(JsonNode node) {
        if (node == null || node.isNull()) return null;
        String s = node.asText();
        if (s.matches("-\\d+[dM]")) {
            int n = Integer.parseInt(s.substring(1, s.length() - 1));
            return (s.endsWith("d") ? today.minusDays(n) : today.minusMonths(n)).atStartOfDay().toInstant(ZoneOffset.UTC);
        }
        return s.length() == 10 ? LocalDate.parse(s).atStartOfDay().toInstant(ZoneOffset.UTC) : Instant.parse(s);
    }

    private String iso(JsonNode node) {
        Instant i = date(node);
        return i == null ? null : i.toString();
    }

    /** Processes every few days from a few months back until now, in a fixed pseudo-random pattern per device. */
    private void generate(ObjectNode device, int months) {
        JsonNode c = device.get("charging");
        if (c == null) return;
        String id = id(device);
        Random rnd = new Random(id.hashCode());
        int minQ = c.get("q").get(0).asInt(), maxQ = c.get("q").get(1).asInt(), every = c.get("every").asInt();
        long meter = 1_000_000L + rnd.nextInt(5_000_000);
        int n = 0;
        for (LocalDate day = today.minusMonths(months); !day.isAfter(today); day = day.plusDays(every)) {
            Instant start = day.atTime(c.get("hour").asInt() + rnd.nextInt(3), 15 * rnd.nextInt(4)).toInstant(ZoneOffset.UTC);
            int[] wh = new int[minQ + rnd.nextInt(maxQ - minQ + 1)];
            for (int i = 0; i < wh.length; i++) {
                double share = i == wh.length - 1 ? 0.2 + 0.6 * rnd.nextDouble() : 0.85 + 0.15 * rnd.nextDouble();
                wh[i] = (int) (c.get("w").asInt() / 4.0 * share);
            }
            JsonNode at = c.get("at");
            ChargingProcess p = new ChargingProcess(id + "-" + (n + 1), 70_000 + processes.size(), device, at.get(n % at.size()).asText(), start, wh, meter);
            if (p.end().isAfter(Instant.now())) break;
            processes.add(p);
            meter += p.consumption();
            n++;
        }
    }

    private ObjectNode chargePoint(JsonNode p, JsonNode pointTariffs) {
        JsonNode t = pointTariffs.get(p.get("tariff").asText());
        ObjectNode dto = JSON.createObjectNode()
                .put("ssoId", p.get("id").asText()).put("externalSsoType", p.get("type").asText())
                .put("socketNumber", p.path("socket").asText("1")).put("deviceNote", p.path("note").asText(null))
                .put("isPublic", true).put("addressAdd1", p.path("add1").asText(null))
                .put("state", p.get("state").asText()).put("openingTimes", p.path("hours").asText(null))
                .put("tariff", t.get("text").asText()).put("directAccess", p.get("da").asBoolean());
        ObjectNode address = dto.putObject("address").put("street", p.get("street").asText())
                .put("city", p.get("city").asText()).put("zipCode", p.get("zip").asText()).put("country", p.get("country").asText());
        address.putObject("location").put("lat", p.get("lat").asDouble()).put("lng", p.get("lng").asDouble());
        dto.putObject("devicePower").put("value", p.get("kw").asDouble()).put("unit", "kW");
        ObjectNode flexible = dto.putObject("flexibleTariff").put("id", p.get("tariff").asText()).put("name", t.get("text").asText())
                .put("createdOn", iso(t.get("createdOn"))).put("vat", t.get("vat").asDouble()).put("currency", t.get("currency").asText());
        flexible.set("fees", t.get("fees"));
        if (p.get("da").asBoolean()) {
            ObjectNode da = dto.putObject("daTariff").put("tariffType", "DIRECT_ACCESS").put("vat", t.get("vat").asDouble());
            for (JsonNode fee : t.get("fees")) {
                String type = fee.get("type").asText();
                if (type.equals("PLUG_IN_FEE") || type.equals("WORK_FEE")) {
                    da.set(type.equals("WORK_FEE") ? "workFee" : "plugInFee", money(fee.get("userPricePerUnit").asDouble(), t.get("currency").asText()));
                }
            }
        }
        return dto;
    }

    // ---- lookups ----

    static String id(JsonNode device) {
        return device.has("mmId") ? device.get("mmId").asText() : device.get("ssoId").asText();
    }

    String name(String deviceNumber) {
        return aliases.getOrDefault(deviceNumber, deviceNumber);
    }

    List<ObjectNode> owned(Map<String, ObjectNode> devices, String email) {
        return devices.values().stream().filter(d -> d.get("owner").asText().equalsIgnoreCase(email)).collect(Collectors.toList());
    }

    /** The contract that holds the device now (its record has no end), else the last one that held it, or null. */
    ObjectNode contractOf(String deviceNumber) {
        ObjectNode last = null;
        for (ObjectNode c : contracts.values()) {
            for (JsonNode d : c.get("devices")) {
                if (!d.get("device").asText().equals(deviceNumber)) continue;
                if (d.path("validTo").isMissingNode()) return c;
                last = c;
            }
        }
        return last;
    }

    /** The contract's tariff in force at the given time. */
    JsonNode tariffAt(ObjectNode contract, Instant at) {
        String key = null;
        for (JsonNode t : contract.get("tariffs")) {
            if (!date(t.get("validFrom")).isAfter(at) || key == null) key = t.get("tariff").asText();
        }
        return tariffs.get(key);
    }

    List<ChargingProcess> processes(String deviceNumber, Instant from, Instant to) {
        return processes.stream().filter(p -> id(p.device).equals(deviceNumber)
                && (from == null || !p.start.isBefore(from)) && (to == null || p.start.isBefore(to))).collect(Collectors.toList());
    }

    // ---- answers in the DTO shapes ----

    static ObjectNode money(double value, String currency) {
        return JSON.createObjectNode().put("value", Math.round(value * 100) / 100.0).put("currency", currency);
    }

    ObjectNode contractDto(ObjectNode c) {
        ObjectNode owner = users.get(c.get("owner").asText().toLowerCase());
        JsonNode profile = owner.get("profile");
        String contractee = profile.hasNonNull("name1") ? profile.get("name1").asText()
                : profile.get("firstName").asText() + " " + profile.get("lastName").asText();
        ObjectNode dto = JSON.createObjectNode().put("contractId", c.get("contractId").asText())
                .put("contractNumber", c.get("contractNumber").asText()).put("contractDesc", c.get("contractDesc").asText())
                .put("startDate", iso(c.get("startDate"))).put("endDate", iso(c.get("endDate")))
                .put("contractee", contractee).put("recordTimeSeries", true);
        ArrayNode records = dto.putArray("deviceContractRecords"), mmAttributions = dto.putArray("mmAttributions");
        for (JsonNode d : c.get("devices")) {
            String device = d.get("device").asText();
            ObjectNode record = records.addObject().put("contractNumber", c.get("contractNumber").asText())
                    .put("deviceSerialNumber", device).put("deviceName", name(device))
                    .put("validFrom", iso(d.get("validFrom"))).put("validTo", iso(d.get("validTo")));
            if (d.path("validTo").isMissingNode()) dto.set("currentDevice", record);
            if (mms.containsKey(device)) {
                mmAttributions.addObject().put("mmId", device).put("validFrom", iso(d.get("validFrom"))).put("validTo", iso(d.get("validTo")));
            }
        }
        ArrayNode tariffAttributions = dto.putArray("tariffAttributions");
        for (JsonNode t : c.get("tariffs")) {
            JsonNode tariff = tariffs.get(t.get("tariff").asText());
            tariffAttributions.addObject().put("tariffId", t.get("tariff").asText())
                    .put("productName", tariff.get("name").asText()).put("validFrom", iso(t.get("validFrom")));
            dto.set("currentTariff", tariff.deepCopy());
        }
        return dto;
    }

    /** MmDto or SsoDto: the seed's fields without the internal ones, with the name, contract and tariff. */
    ObjectNode deviceDto(ObjectNode device) {
        ObjectNode dto = device.deepCopy();
        dto.remove(List.of("owner", "charging", "geo"));
        String id = id(device);
        dto.put(device.has("mmId") ? "mmName" : "ssoName", name(id));
        List<ChargingProcess> all = processes(id, null, null);
        if (device.has("mmId")) dto.put("counter", String.valueOf(all.isEmpty() ? 0 : all.get(all.size() - 1).startValue + all.get(all.size() - 1).consumption()));
        ObjectNode contract = contractOf(id);
        if (contract != null) {
            dto.set("contract", contractDto(contract));
            if (device.has("mmId")) dto.set("tariff", tariffAt(contract, Instant.now()).deepCopy());
        }
        for (String key : List.of("startFrom", "validFrom", "validTo", "installDate", "startTo")) {
            if (dto.has(key)) dto.put(key, iso(dto.get(key)));
        }
        return dto;
    }

    ObjectNode processDto(ChargingProcess p) {
        String device = id(p.device);
        boolean mm = p.device.has("mmId");
        ObjectNode contract = contractOf(device);
        JsonNode tariff = contract == null ? null : tariffAt(contract, p.start);
        ObjectNode dto = JSON.createObjectNode().put("chargingProcessId", p.id).put("chargingProcessNumber", String.valueOf(p.number))
                .put("consumption", p.consumption()).put("startsAt", p.start.toString()).put("endsAt", p.end().toString())
                .put("duration", Duration.between(p.start, p.end()).getSeconds())
                .put("startValue", p.startValue).put("endValue", p.startValue + p.consumption())
                .put("deviceId", device).put("deviceName", name(device)).put("deviceType", mm ? "MM" : "SSO")
                .put("deviceNumber", p.device.path(mm ? "mmIdentifier" : "ssoIdentifier").asText())
                .put("systemSocketNumber", p.place).put("ssoAuthorizationCounter", String.valueOf(p.number % 1000))
                .put("homezone", ssos.containsKey(p.place) && ssos.get(p.place).get("owner").equals(p.device.get("owner")));
        if (mm) dto.put("mobileMeterNumber", p.device.get("meterModuleSerialNumber").asText());
        JsonNode point = chargePoints.get(p.place);
        JsonNode geo = point != null ? point.at("/address/location") : ssos.containsKey(p.place) ? ssos.get(p.place).get("geo") : null;
        if (geo != null) dto.put("geoLat", geo.get("lat").asText()).put("geoLng", geo.get("lng").asText());
        dto.put("chargePointProvider", point != null ? point.get("externalSsoType").asText() : "PRIVATE");
        if (tariff != null) {
            dto.putArray("tariffs").add(tariff.get("name").asText());
            dto.putArray("contracts").addObject().put("contractId", contract.get("contractId").asText())
                    .put("contractNumber", contract.get("contractNumber").asText());
            String currency = tariff.at("/priceConsumption/currency").asText();
            dto.set("pluginFee", money(tariff.at("/pluginFee/value").asDouble(), currency));
            dto.set("workFee", money(p.consumption() / 1000.0 * tariff.at("/priceConsumption/value").asDouble(), currency));
        } else {
            dto.putArray("tariffs");
            dto.putArray("contracts");
        }
        ArrayNode intervals = dto.putArray("chargingIntervals");
        long value = p.startValue;
        for (int i = 0; i < p.wh.length; i++) {
            Instant s = p.start.plus(QUARTER.multipliedBy(i));
            intervals.addObject().put("startsAt", s.toString()).put("endsAt", s.plus(QUARTER).toString()).put("duration", QUARTER.getSeconds())
                    .put("startValue", value).put("endValue", value + p.wh[i]).put("consumption", p.wh[i]);
            value += p.wh[i];
        }
        return dto;
    }

    /** ChargingProcessAggregationDto: sorted, paged items, their count, the largest consumption, and quarter-hour totals. */
    ObjectNode aggregation(List<ChargingProcess> list, Paging paging, Instant from) {
        List<ObjectNode> items = list.stream().map(this::processDto).collect(Collectors.toList());
        ObjectNode dto = page(items, paging, "startsAt", true);
        dto.put("maxConsumption", list.stream().mapToLong(ChargingProcess::consumption).max().orElse(0));
        long[] quarters = new long[96];
        int[] counts = new int[96];
        for (ChargingProcess p : list) {
            for (int i = 0; i < p.wh.length; i++) {
                int q = (int) (Duration.between(p.start.truncatedTo(ChronoUnit.DAYS), p.start).toMinutes() / 15 + i) % 96;
                quarters[q] += p.wh[i];
                counts[q]++;
            }
        }
        Instant day = from != null ? from : LocalDate.now(ZoneOffset.UTC).atStartOfDay().toInstant(ZoneOffset.UTC);
        ObjectNode chart = dto.putObject("highchart");
        ArrayNode categories = chart.putArray("categories"), data = chart.putArray("data");
        for (int q = 0; q < 96; q++) {
            categories.add(String.format("%02d:%02d", q / 4, q % 4 * 15));
            Instant s = day.plus(QUARTER.multipliedBy(q));
            data.addObject().put("startsAt", s.toString()).put("endsAt", s.plus(QUARTER).toString())
                    .put("consumption", (double) quarters[q]).put("count", counts[q]);
        }
        return dto;
    }

    /** ChargingProcessDeviceAggregationDto for the overview: one summary per device that charged in the range. */
    ObjectNode deviceAggregation(List<ObjectNode> devices, Instant from, Instant to) {
        ObjectNode dto = JSON.createObjectNode();
        ArrayNode items = dto.putArray("items"), all = dto.putArray("chargingProcesses");
        long max = 0;
        for (ObjectNode device : devices) {
            String id = id(device);
            List<ChargingProcess> list = processes(id, from, to);
            if (list.isEmpty()) continue;
            long sum = list.stream().mapToLong(ChargingProcess::consumption).sum();
            max = Math.max(max, sum);
            items.addObject().put("deviceIdentifier", id).put("type", device.has("mmId") ? "MM" : "SSO").put("deviceName", name(id))
                    .put("deviceNumber", device.path(device.has("mmId") ? "mmIdentifier" : "ssoIdentifier").asText()).put("consumption", sum);
            list.forEach(p -> all.add(processDto(p)));
        }
        return dto.put("totalNumberOfItems", items.size()).put("maxConsumption", max);
    }

    ObjectNode invoiceDto(Invoice i) {
        ObjectNode dto = JSON.createObjectNode().put("invoiceId", i.id).put("invoiceNumber", i.number)
                .put("invoiceFrom", i.from.toString()).put("invoiceTo", i.to.minus(Duration.ofDays(1)).toString());
        dto.set("amount", money(i.amount, i.currency));
        return dto;
    }

    ObjectNode documentDto(Invoice i) {
        return JSON.createObjectNode().put("invoiceDocumentId", i.id).put("name", i.number + ".pdf")
                .put("mimeType", "application/pdf").put("content", Base64.getEncoder().encodeToString(InvoicePdf.render(i.lines)));
    }

    /** One month's invoice for the user's contracts: basic fees, and each device's energy and plug-in fees at the tariff of the day. */
    private void invoice(ObjectNode user, YearMonth month) {
        Instant from = month.atDay(1).atStartOfDay().toInstant(ZoneOffset.UTC), to = month.plusMonths(1).atDay(1).atStartOfDay().toInstant(ZoneOffset.UTC);
        String email = user.get("email").asText(), number = "R" + month.toString().replace("-", "") + "-" + user.get("clientNumber").asText();
        List<String> lines = new ArrayList<>(List.of("Invoice " + number, "Customer " + user.get("clientNumber").asText() + ", " + email,
                "Period " + month.atDay(1) + " to " + month.atEndOfMonth(), ""));
        double total = 0;
        String currency = null;
        for (ObjectNode c : contracts.values()) {
            Instant end = date(c.get("endDate"));
            if (!c.get("owner").asText().equalsIgnoreCase(email) || !date(c.get("startDate")).isBefore(to) || (end != null && end.isBefore(from))) continue;
            JsonNode tariff = tariffAt(c, from);
            currency = tariff.at("/monthlyBasicFee/currency").asText();
            total += tariff.at("/monthlyBasicFee/value").asDouble();
            lines.add(String.format("Contract %s, %s: basic fee %.2f %s", c.get("contractNumber").asText(), tariff.get("name").asText(),
                    tariff.at("/monthlyBasicFee/value").asDouble(), currency));
            for (JsonNode d : c.get("devices")) {
                String device = d.get("device").asText();
                double kwh = 0, cost = 0;
                List<ChargingProcess> list = processes(device, from, to);
                for (ChargingProcess p : list) {
                    JsonNode t = tariffAt(c, p.start);
                    kwh += p.consumption() / 1000.0;
                    cost += p.consumption() / 1000.0 * t.at("/priceConsumption/value").asDouble() + t.at("/pluginFee/value").asDouble();
                }
                if (list.isEmpty()) continue;
                total += cost;
                lines.add(String.format("  %s: %d charging processes, %.1f kWh, %.2f %s", name(device), list.size(), kwh, cost, currency));
            }
        }
        if (currency == null) return;
        lines.add("");
        lines.add(String.format("Total %.2f %s", total, currency));
        invoices.add(new Invoice("INV-" + (10_000 + invoices.size()), number, email, from, to, total, currency, lines));
    }

    // ---- lists: paging and sorting as PageQuery and SortQuery ask ----

    /** Sorts by the named field (a dotted path such as amount.value) and cuts out the page; without paging every item is one page. */
    static ObjectNode page(List<ObjectNode> items, Paging paging, String defaultColumn, boolean defaultDescending) {
        String column = paging.column() != null ? paging.column() : defaultColumn;
        boolean descending = paging.order() != null ? paging.order().equalsIgnoreCase("desc") : paging.column() == null && defaultDescending;
        if (paging.order() != null && !paging.order().matches("(?i)asc|desc")) throw new StandInServer.Failure(400, "sortOrder must be asc or desc");
        String pointer = "/" + column.replace('.', '/');
        if (!items.isEmpty() && items.get(0).at(pointer).isMissingNode()) throw new StandInServer.Failure(400, "unknown sortColumn " + column);
        Comparator<ObjectNode> order = (a, b) -> compare(a.at(pointer), b.at(pointer));
        List<ObjectNode> sorted = items.stream().sorted(descending ? order.reversed() : order).collect(Collectors.toList());
        int size = paging.size() != null ? paging.size() : Math.max(1, sorted.size());
        int index = paging.index() != null ? paging.index() : 0;
        if (size < 1 || index < 0) throw new StandInServer.Failure(400, "pageIndex must be >= 0 and pageSize >= 1");
        ObjectNode page = JSON.createObjectNode().put("totalNumberOfItems", sorted.size()).put("numberOfPages", (sorted.size() + size - 1) / size);
        ArrayNode out = page.putArray("items");
        sorted.stream().skip((long) index * size).limit(size).forEach(out::add);
        return page;
    }

    private static int compare(JsonNode a, JsonNode b) {
        if (a.isNull() || b.isNull()) return Boolean.compare(!a.isNull(), !b.isNull());
        return a.isNumber() && b.isNumber() ? Double.compare(a.asDouble(), b.asDouble()) : a.asText().compareTo(b.asText());
    }

    static <T> List<T> filter(Iterable<T> items, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        items.forEach(i -> { if (keep.test(i)) out.add(i); });
        return out;
    }
}
