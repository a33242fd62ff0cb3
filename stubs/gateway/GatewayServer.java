// Stand-in for the payment gateway server, which can't be had here: a small working replacement written
// from what this library sends and reads. One merchant, kept in memory, on 127.0.0.1.
// Usage: GatewayServer PORT MERCHANT_KEY MERCHANT_HASH (port 0 picks a free one).
package gateway;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norsalix.sdk.base.Helpers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Requests run one at a time on the server's own dispatcher thread, since no executor is set, so
 * the plain maps need no locking. Nothing survives stop().
 */
public class GatewayServer {
    private static final String CARD_PATH = "api/v2/tokenization/card";
    private static final String[] CARD_FIELDS = {"number", "cvv2", "cardholder", "expire_month", "expire_year",
            "address", "country", "state", "city", "zip", "phone", "email"};

    private final ObjectMapper mapper = new ObjectMapper();
    private final Random random = new Random();
    private final HttpServer server;
    private final String key;
    private final String hash;

    private final Map<String, Map<String, Object>> payments = new HashMap<>();
    private final Map<String, Map<String, Object>> cards = new HashMap<>();
    /** Authentications by identifier: the card number, the challenge's transaction id, and whether it is complete. */
    private final Map<String, String[]> authentications = new HashMap<>();

    /** An answer other than 200, thrown from anywhere in a request's handling. */
    private static class Fail extends Exception {
        final int status;
        final Map<String, List<String>> errors;

        Fail(int status, String message, Map<String, List<String>> errors) {
            super(message);
            this.status = status;
            this.errors = errors;
        }

        Fail(int status, String message) {
            this(status, message, null);
        }
    }

    public GatewayServer(int port, String key, String hash) throws IOException {
        this.key = key;
        this.hash = hash;
        // A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        GatewayServer gateway = new GatewayServer(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Gateway stand-in listening on http://127.0.0.1:" + gateway.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        int status = 200;
        try {
            String method = exchange.getRequestMethod();
            // The leading slash is dropped so routes compare as "api/v2/...".
            String path = exchange.getRequestURI().getPath().substring(1);
            // Only POST and PUT bodies are read as JSON; GET and DELETE take their fields from the
            // query string.
            Map<String, Object> in = method.equals("POST") || method.equals("PUT")
                    ? mapper.readValue(exchange.getRequestBody(), HashMap.class)
                    : query(exchange.getRequestURI().getRawQuery());

            // Both headers must match exactly; a missing header is null and so fails.
            if (!key.equals(exchange.getRequestHeaders().getFirst("x-auth-key"))
                    || !hash.equals(exchange.getRequestHeaders().getFirst("x-auth-hash"))) {
                throw new Fail(401, "Invalid merchant credentials");
            }
            // Set before routing so a handler that returns normally answers success; payment()
            // overwrites it with the approval.
            reply.put("success", true);
            status = route(method, path, in, exchange.getRequestHeaders().getFirst("x-auth-user"), reply);
        } catch (Fail fail) {
            status = fail.status;
            reply.put("success", false);
            reply.put("message", fail.getMessage());
            if (fail.errors != null) reply.put("errors", fail.errors);
        } catch (RuntimeException e) {
            status = 400;
            reply.put("success", false);
            reply.put("message", "Bad request: " + e);
        }
        byte[] body = mapper.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // The length is known in advance, so the reply is sent with a fixed length rather than
        // chunked.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private int route(String method, String path, Map<String, Object> in, String user, Map<String, Object> reply)
            throws Fail, IOException {
        switch (method + " " + path) {
            case "POST api/v2/transaction/sale": return payment("sale", in, reply);
            case "POST api/v2/transaction/auth": return payment("auth", in, reply);
            case "POST api/v2/transaction/capture": return capture(in, reply);
            case "POST api/v2/transaction/void": return voidPayment(in, user, reply);
            case "POST api/v2/transaction/status":
                reply.put("message", "Transaction status");
                reply.put("data", findPayment(in));
                return 200;
            case "POST api/v2/cardinal/authentication/lookup": return lookup(in, reply);
            case "POST api/v2/cardinal/authentication/continue": return authenticate(in, reply);
            case "POST " + CARD_PATH: return vault(in, reply);
            default:
                // The segment after the card path may list several tokens joined by ':'.
                if (path.startsWith(CARD_PATH + "/")) return card(method, path.substring(CARD_PATH.length() + 1), in, reply);
                throw new Fail(404, "Route not found: " + method + " " + path);
        }
    }

    private int payment(String type, Map<String, Object> in, Map<String, Object> reply) throws Fail, IOException {
        String number = validatePayment(in, new LinkedHashMap<>());
        String last = number.substring(number.length() - 4);

        // The last four digits pick the scenario: 3063 and 3071 need 3-D Secure first, 0002 is
        // declined, and 4444 goes through the issuer's page.
        if (last.equals("3063") || last.equals("3071")) {
            Object identifier = in.get("authentication_identifier");
            if (!Boolean.TRUE.equals(in.get("authentication_request")) || identifier == null) {
                reply.put("message", "3-D Secure authentication required");
                // The payload is the HS256 JWT that the app hands to Cardinal's init.
                reply.put("data", Map.of("transaction_type", "songbird", "payload", jwt(in.get("order_id"))));
                return 202;
            }
            String[] authentication = authentications.get(identifier.toString());
            // The authentication must be for this same card number and must be complete.
            if (authentication == null || !authentication[0].equals(number) || authentication[2] == null) {
                throw new Fail(412, "The 3-D Secure authentication is not complete");
            }
        }

        Map<String, Object> data = new LinkedHashMap<>();
        boolean approved = !last.equals("0002");
        data.put("payment_uuid", UUID.randomUUID().toString());
        // The MD5 of the raw values joined by '|'. For example, order 7 with amount 10.5 gives MD5
        // of "7|KEY|10.5".
        data.put("payment_hash", Helpers.hash("MD5", in.get("order_id") + "|" + key + "|" + in.get("order_amount")));
        data.put("transaction_type", type);
        data.put("transaction_amount", amount(in.get("order_amount")));
        data.put("transaction_approved_amount", approved ? amount(in.get("order_amount")) : 0);
        // Six digits, zero-padded: 4217 becomes "004217".
        data.put("transaction_auth", approved ? String.format("%06d", random.nextInt(1000000)) : null);
        // Numbered in sequence from "1". Payments are never removed and declines are stored too,
        // so the ids stay unique.
        data.put("transaction_id", String.valueOf(payments.size() + 1));
        LocalDateTime now = LocalDateTime.now();
        data.put("transaction_date", now.format(DateTimeFormatter.ISO_LOCAL_DATE));
        data.put("transaction_time", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        data.put("response_approved", approved);
        data.put("response_code", approved ? "00" : "05");
        data.put("response_reason", approved ? "Approved" : "Declined by the issuer");
        data.put("installment_months", in.get("installment_months"));
        data.put("installment_type", in.get("installment_type"));
        if (in.get("points_redeem_amount") != null) data.put("transaction_redeemed_points", amount(in.get("points_redeem_amount")));
        payments.put(data.get("payment_uuid").toString(), data);

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", approved);
        answer.put("message", approved ? "Transaction approved" : "Transaction declined");
        answer.put("data", data);
        // The payment is already recorded before the page is built, so status finds it either way.
        if (last.equals("4444")) {
            // The issuer's page, which hands the final answer back to the app.
            String page = "<html><head><style>body { color: #333; }</style></head><body><script>Android.processResponse("
                    + mapper.writeValueAsString(mapper.writeValueAsString(answer)) + ", 200);</script></body></html>";
            reply.put("message", "Continue on the issuer's page");
            reply.put("data", Map.of("transaction_type", "payload",
                    "payload", Base64.getEncoder().encodeToString(page.getBytes(StandardCharsets.UTF_8))));
            return 202;
        }
        reply.putAll(answer);
        // A decline still carries the full data, with 402.
        return approved ? 200 : 402;
    }

    /** Checks the order and the card of a payment and gives the card's number. */
    private String validatePayment(Map<String, Object> in, Map<String, List<String>> errors) throws Fail {
        require(in, errors, "order_id", "order_currency", "order_amount");
        if (in.get("order_amount") != null && amount(in.get("order_amount")) <= 0) {
            errors.put("order_amount", List.of("The amount must be greater than 0"));
        }
        String number = null;
        // A card token takes the place of the raw card fields, which are then not checked.
        if (in.get("card_token") != null) {
            Map<String, Object> card = cards.get(in.get("card_token").toString());
            if (card == null) {
                errors.put("card_token", List.of("The card token is unknown"));
            } else {
                number = card.get("number").toString();
            }
        } else {
            require(in, errors, "card_number", "card_expire", "card_cvv", "card_holder");
            // putIfAbsent in checkNumber keeps a "required" message over "invalid" for a blank
            // number.
            number = checkNumber(in.get("card_number"), "card_number", errors);
            String expire = in.get("card_expire") == null ? "" : in.get("card_expire").toString();
            if (!expire.matches("\\d{4}")) {
                errors.putIfAbsent("card_expire", List.of("The expiry must be YYMM"));
            } else {
                // The expiry is YYMM: "2812" means December 2028.
                checkExpiry(2000 + Integer.parseInt(expire.substring(0, 2)), expire.substring(2), "card_expire", errors);
            }
        }
        invalidIfAny(errors);
        return number;
    }

    private int capture(Map<String, Object> in, Map<String, Object> reply) throws Fail {
        Map<String, List<String>> errors = new LinkedHashMap<>();
        require(in, errors, "payment_uuid", "transaction_approved_amount");
        invalidIfAny(errors);
        Map<String, Object> payment = findPayment(in);
        // Only an approved auth can be captured. A capture changes the type, so a second capture
        // gives 412.
        if (!"auth".equals(payment.get("transaction_type")) || !Boolean.TRUE.equals(payment.get("response_approved"))) {
            throw new Fail(412, "The payment is not an open authorization");
        }
        double captured = amount(in.get("transaction_approved_amount"));
        // The cast holds because amount() always stores transaction_amount as a Double.
        if (captured <= 0 || captured > (double) payment.get("transaction_amount")) {
            errors.put("transaction_approved_amount", List.of("The amount must be greater than 0 and at most the authorized amount"));
            invalidIfAny(errors);
        }
        payment.put("transaction_type", "capture");
        payment.put("transaction_approved_amount", captured);
        reply.put("message", "Authorization captured");
        reply.put("data", payment);
        return 200;
    }

    private int voidPayment(Map<String, Object> in, String user, Map<String, Object> reply) throws Fail {
        // Checked before the body, so a void without the user header is a 401 even when its fields
        // are missing.
        if (user == null) throw new Fail(401, "A void needs the merchant user (x-auth-user)");
        Map<String, List<String>> errors = new LinkedHashMap<>();
        require(in, errors, "payment_uuid", "void_reason", "void_signature");
        invalidIfAny(errors);
        Map<String, Object> payment = findPayment(in);
        if ("void".equals(payment.get("transaction_type"))) throw new Fail(412, "The payment is already void");
        payment.put("transaction_type", "void");
        reply.put("message", "Transaction void");
        reply.put("data", payment);
        return 200;
    }

    private Map<String, Object> findPayment(Map<String, Object> in) throws Fail {
        // A missing payment_uuid becomes "null" and gives 404 instead of an exception.
        Map<String, Object> payment = payments.get(String.valueOf(in.get("payment_uuid")));
        if (payment == null) throw new Fail(404, "Payment not found");
        return payment;
    }

    private int lookup(Map<String, Object> in, Map<String, Object> reply) throws Fail {
        Map<String, List<String>> errors = new LinkedHashMap<>();
        require(in, errors, "reference");
        String number = validatePayment(in, errors);
        String identifier = UUID.randomUUID().toString();
        // Only 3063 gets a challenge. Every other card, 3071 included, is complete at once, with
        // no transaction id.
        boolean challenge = number.endsWith("3063");
        String transactionId = challenge ? UUID.randomUUID().toString() : null;
        authentications.put(identifier, new String[] {number, transactionId, challenge ? null : "complete"});

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("identifier", identifier);
        if (challenge) {
            reply.put("action", "continue");
            data.put("transaction_id", transactionId);
            // An opaque random value. The stub SDK echoes it back inside its JWT's claims.
            data.put("continue_payload", base64Url(UUID.randomUUID().toString()));
        }
        reply.put("message", "Authentication opened");
        reply.put("data", data);
        return 200;
    }

    private int authenticate(Map<String, Object> in, Map<String, Object> reply) throws Fail, IOException {
        Map<String, List<String>> errors = new LinkedHashMap<>();
        require(in, errors, "identifier", "payload");
        invalidIfAny(errors);
        String[] authentication = authentications.get(in.get("identifier").toString());
        if (authentication == null) throw new Fail(404, "Authentication not found");

        // The payload is the challenge's server JWT: its claims must name this authentication's transaction.
        String[] parts = in.get("payload").toString().split("\\.");
        // Fewer than two parts leaves no claims, so the check below fails with 422. Bad Base64 in
        // the claims gives a 400 through handle().
        Map<?, ?> claims = parts.length < 2 ? Map.of()
                : mapper.readValue(Base64.getUrlDecoder().decode(parts[1]), Map.class);
        // A frictionless authentication has no transaction id, so it can never be continued.
        if (authentication[1] == null || !authentication[1].equals(claims.get("transaction_id"))) {
            errors.put("payload", List.of("The payload does not answer this authentication"));
            invalidIfAny(errors);
        }
        authentication[2] = "complete";
        reply.put("message", "Authentication complete");
        reply.put("data", Map.of("identifier", in.get("identifier")));
        return 200;
    }

    private int vault(Map<String, Object> in, Map<String, Object> reply) throws Fail {
        Map<String, List<String>> errors = new LinkedHashMap<>();
        require(in, errors, "number", "cvv2", "cardholder", "expire_month", "expire_year");
        Map<String, Object> card = new HashMap<>();
        copyCard(in, card, errors);
        // 32 hex characters with no ':' or '/', so a token is always one path segment and never
        // splits in card().
        String token = UUID.randomUUID().toString().replace("-", "");
        // Stored only after copyCard has passed; an invalid card throws before this point.
        cards.put(token, card);
        reply.put("message", "Card vaulted");
        reply.put("data", cardView(token));
        return 200;
    }

    private int card(String method, String tokens, Map<String, Object> in, Map<String, Object> reply) throws Fail {
        String[] list = tokens.split(":");
        // Every token is checked before anything is read, changed or deleted.
        for (String token : list) {
            if (!cards.containsKey(token)) throw new Fail(404, "Card not found: " + token);
        }
        switch (method) {
            case "GET":
                if (list.length == 1) {
                    reply.put("data", cardView(list[0]));
                } else {
                    Map<String, Object> data = new LinkedHashMap<>();
                    for (String token : list) data.put(token, cardView(token));
                    reply.put("data", data);
                }
                return 200;
            case "PUT":
                // A copy is changed, so a PUT that fails validation leaves the stored card as it
                // was. Fields not sent keep their old values.
                Map<String, Object> card = new HashMap<>(cards.get(tokens));
                copyCard(in, card, new LinkedHashMap<>());
                cards.put(tokens, card);
                reply.put("message", "Card updated");
                reply.put("data", cardView(tokens));
                return 200;
            case "DELETE":
                cards.remove(tokens);
                reply.put("message", "Card deleted");
                return 200;
            default:
                throw new Fail(405, "Method not allowed");
        }
    }

    /** Copies the card fields that were sent, then checks the number and the expiry of the result. */
    private void copyCard(Map<String, Object> in, Map<String, Object> card, Map<String, List<String>> errors) throws Fail {
        // Values are stored as text whatever JSON type they arrive as.
        for (String field : CARD_FIELDS) {
            if (in.get(field) != null) card.put(field, in.get(field).toString());
        }
        checkNumber(card.get("number"), "number", errors);
        if (card.get("expire_month") != null && card.get("expire_year") != null) {
            int year = Integer.parseInt(card.get("expire_year").toString());
            // A two-digit year counts as 20xx: "28" means 2028. Errors go under expire_year.
            checkExpiry(year < 100 ? 2000 + year : year, card.get("expire_month").toString(), "expire_year", errors);
        }
        invalidIfAny(errors);
    }

    private Map<String, Object> cardView(String token) {
        Map<String, Object> card = cards.get(token);
        // Stored numbers passed checkNumber, so they have 12 to 19 digits and the substrings and
        // repeat below stay in range.
        String number = card.get("number").toString();
        Map<String, Object> view = new LinkedHashMap<>();
        for (String field : new String[] {"address", "country", "state", "city", "zip", "phone", "email"}) {
            if (card.get(field) != null) view.put(field, card.get(field));
        }
        view.put("hash", token);
        view.put("bin", number.substring(0, 6));
        view.put("last", number.substring(number.length() - 4));
        // For example, 4111111111111111 gives 411111******1111, with length minus 10 stars.
        view.put("mask", number.substring(0, 6) + "*".repeat(number.length() - 10) + number.substring(number.length() - 4));
        view.put("network", number.startsWith("4") ? "visa" : number.matches("5[1-5].*|2[2-7].*") ? "mastercard"
                : number.matches("3[47].*") ? "amex" : "unknown");
        view.put("type", "credit"); // no BIN table here: every card is taken as credit
        view.put("status", "active");
        return view;
    }

    private static void invalidIfAny(Map<String, List<String>> errors) throws Fail {
        // All field errors are reported in one 422, keyed by field.
        if (!errors.isEmpty()) throw new Fail(422, "The given data was invalid", errors);
    }

    private static void require(Map<String, Object> in, Map<String, List<String>> errors, String... fields) {
        for (String field : fields) {
            // Blank or whitespace-only text counts as missing.
            if (in.get(field) == null || in.get(field).toString().trim().isEmpty()) {
                errors.put(field, List.of("The " + field + " field is required"));
            }
        }
    }

    /** Gives the number as text, with an error under the field's name where it fails the Luhn check. */
    private static String checkNumber(Object value, String field, Map<String, List<String>> errors) {
        String number = value == null ? "" : value.toString();
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = Character.digit(number.charAt(number.length() - 1 - i), 10);
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        // A null value adds no error here; require() reports it instead.
        if (value != null && (!number.matches("\\d{12,19}") || sum % 10 != 0)) {
            errors.putIfAbsent(field, List.of("The card number is invalid"));
        }
        return number;
    }

    private static void checkExpiry(int year, String month, String field, Map<String, List<String>> errors) {
        int m = Integer.parseInt(month);
        // The card is valid through its expiry month, so the current month still passes. A month
        // that is not a number gives a 400 through handle().
        if (m < 1 || m > 12 || YearMonth.of(year, m).isBefore(YearMonth.now())) {
            errors.putIfAbsent(field, List.of("The card is expired or its expiry is invalid"));
        }
    }

    private static double amount(Object value) {
        try {
            return Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            // Text that is not a number counts as 0, so it fails as "must be greater than 0"
            // rather than as a parse error.
            return 0;
        }
    }

    /** A JWT, signed with the merchant hash, that opens the 3-D Secure setup. */
    private String jwt(Object orderId) {
        try {
            String body = base64Url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + base64Url(mapper.writeValueAsString(
                    Map.of("jti", UUID.randomUUID().toString(), "iat", System.currentTimeMillis() / 1000, "order_id", orderId)));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(hash.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return body + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // This becomes a 400 through handle().
            throw new IllegalStateException(e);
        }
    }

    private static String base64Url(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> query(String raw) {
        Map<String, Object> in = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            // A key with no '=' maps to "". On duplicate keys the last one wins.
            in.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return in;
    }
}
