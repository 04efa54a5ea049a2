// Stand-in for the app's company back end, which can't be had here
package com.telbevio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * One HTTP server on 127.0.0.1 behind every base URL of the app: the legacy services, the Retrofit clients, the
 * payment gateway pages and the web pages. Paths are served from the root as the app composes them.
 */
public class BackEnd {

    private static final String[] URL_SETTINGS = {"ctb.api.url", "ctb.web.url", "ctb.trips.url", "ctb.auth.url", "ctb.login.url"};
    private static HttpServer server;
    private static String baseUrl;
    private static BackEndData data;

    /** Starts the server once per JVM, points the app's base URL settings at it and returns its base URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
                data = new BackEndData(baseUrl);
                server.createContext("/", BackEnd::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread thread = new Thread(r, "BackEnd");
                    thread.setDaemon(true);
                    return thread;
                }));
                // the dispatcher thread inherits the daemon flag of the thread that starts the server
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("The back end could not start", e);
            }
            for (String key : URL_SETTINGS) {
                System.setProperty(key, baseUrl);
            }
        }
        return baseUrl;
    }

    /** Marks a gateway payment paid, as the bank would; only tests call this. */
    public static synchronized void markPaid(String paymentRequestId) {
        data.markPaid(paymentRequestId);
    }

    /** The device's push registration as the back end holds it, null when there is none; only tests call this. */
    public static synchronized JsonObject pushRegistration(String mobileSerialNumber) {
        return data.pushRegistrations.get(mobileSerialNumber);
    }

    /** The referral code the device is enrolled with, null when none; only tests call this. */
    public static synchronized String affiliateEnrolment(String mobileSerialNumber) {
        return data.affiliateEnrolments.get(mobileSerialNumber);
    }

    /** Verifies the user's e-mail address, as following the link of the verification e-mail would; only tests call this. */
    public static synchronized void confirmEmail(String email) {
        data.confirmEmail(email);
    }

    /** Restores the initial data set. */
    public static synchronized void reset() {
        start();
        data = new BackEndData(baseUrl);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            synchronized (BackEnd.class) {
                reply = route(data, call);
            }
        } catch (RuntimeException e) {
            reply = json(500, BackEndData.status(500, "Back end error: " + e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply route(BackEndData d, Call c) {
        String path = c.path;
        String token = c.header("x-auth-token");
        if (path.startsWith("/cities/from/")) {
            return json(d.cities(path.substring("/cities/from/".length())));
        }
        if (path.startsWith("/ctb-payment/gateway/")) {
            return d.gateway(path.substring("/ctb-payment/gateway/".length()).split("/")[0]);
        }
        if (path.startsWith("/ctb-payment/gateway-return/")) {
            boolean success = path.endsWith("/success");
            return page(200, success ? "Payment complete" : "Payment not completed", "You can return to the app now.");
        }
        if (path.startsWith("/banners/")) {
            return new Reply(200, "image/png", banner());
        }
        switch (path) {
            case "/cities": return json(d.cities(null));
            case "/cities/sourceDestinationPairs": return json(d.cityPairs());
            case "/trips/v2": return json(d.trips(c.q("from"), c.q("to"), c.q("depart-date"), c.q("pax")));
            case "/seatMap/v2": return text(200, "application/xml", d.seatMap(c.q("tripId")));
            case "/holdSeat/v2": return json(d.holdSeat(c.body));
            case "/seatUnlock": return json(d.seatUnlock(c.body));
            case "/makeBooking/v2": return json(d.makeBooking(c.body, false));
            case "/makeBooking/cod-booking": return json(d.makeBooking(c.body, true));
            case "/bookingHistory/userBookings":
                return json(d.bookingHistory(c.q("userId"), c.q("period"), c.q("fromRow"), c.q("numberOfRows")));
            case "/affiliate/enroll": return json(d.enrollAffiliate(c.body));
            case "/rent-a-bus": return d.charter(c.q);
            case "/mobileAppSync": return json(d.sync(c.body.has("emailId") ? BackEndData.s(c.body, "emailId") : c.q("emailId")));
            case "/pushNotification/registration": return json(d.pushRegistration(c.body));
            case "/login": return d.login(c.header("Authorization"));
            case "/user/register": return d.register(c.body);
            case "/provide-session": return d.provideSession(c.body);
            case "/user/get": return d.userGet(token);
            case "/user/update": return d.userUpdate(token, c.body);
            case "/user/updatePassword": return d.changePassword(token, c.body);
            case "/user/resetPassword": return json(d.resetPassword(c.q("email")));
            case "/user/resendRegistrationToken": return json(d.resendRegistrationToken(c.q("userId")));
            case "/logout": return d.logout(token);
            case "/user/generateOTP": return json(d.generateOtp(c.body));
            case "/user/verifyWallet": return d.verifyWallet(c.body);
            case "/user-preference": return json(d.userPreference(c.body));
            case "/ctb-payment/checkPromo": return json(d.checkPromo(c.body));
            case "/ctb-payment/checkPromo/promotions":
                JsonArray promotions = d.promotions(c.q("currency"));
                // the Retrofit client (it sends X-CTB-KEY) reads a list, the legacy service a container
                return json(c.header("X-CTB-KEY") != null ? promotions
                        : BackEndData.obj("errorCode", 0, "promotionsList", promotions));
            case "/ctb-payment/checkPromo/checkAndUpdatePromo": return json(d.checkAndUpdatePromo(c.q("paymentRequestId")));
            case "/ctb-payment/checkPromo/getPartnerPromoCode": return json(d.partnerPromotions(c.body));
            case "/ctb-payment/payment/initiate": return json(d.initiatePayment(c.body));
            case "/ctb-payment/payment/dbUpdate": return json(d.dbUpdate(c.body));
            case "/ctb-payment/payment/credit-card-payment": return json(d.cardPayment(c.body));
            case "/ctb-payment/payment/options-with-currency": return json(d.paymentOptions());
            case "/ctb-payment/payment/wallet/getwallethistory": return d.walletHistory(c.body);
            case "/ctb-payment/checkStatus": return text(200, "text/plain", d.paymentStatus(c.q("paymentRequestId")));
            case "/privacy-policy": return page(200, "Privacy policy", "We keep your details only to run your bookings.");
            case "/wallet-terms-and-conditions": return page(200, "Wallet terms", "Promo cash can pay part of a booking.");
            case "/promotions/gocab-terms": return page(200, "GoCab rides", "MYR 8 off your first GoCab ride.");
            case "/wallet-faq": return page(200, "Wallet FAQ", "Verify your phone number to use your promo cash.");
            default: return json(404, BackEndData.status(404, "No service at " + path));
        }
    }

    static Reply json(JsonElement element) {
        return json(200, element);
    }

    static Reply json(int status, JsonElement element) {
        return text(status, "application/json; charset=utf-8", element.toString());
    }

    static Reply text(int status, String type, String text) {
        return new Reply(status, type, text.getBytes(UTF_8));
    }

    static Reply page(int status, String title, String html) {
        return text(status, "text/html; charset=utf-8",
                "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + html + "</p></body></html>");
    }

    static Reply redirect(String url) {
        return new Reply(302, "text/plain", new byte[0]).header("Location", url);
    }

    private static byte[] banner() {
        BufferedImage image = new BufferedImage(320, 100, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, y < 70 ? 0x1565C0 : 0xFFC107);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** What goes back to the client. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** A request: its path, query and form parameters, JSON body and headers. */
    private static final class Call {
        final String path;
        final Map<String, String> q = new HashMap<>();
        final HttpExchange exchange;
        JsonObject body = new JsonObject();

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            path = exchange.getRequestURI().getPath();
            parameters(exchange.getRequestURI().getRawQuery());
            String text = new String(exchange.getRequestBody().readAllBytes(), UTF_8).trim();
            if (text.startsWith("{")) {
                body = JsonParser.parseString(text).getAsJsonObject();
            } else {
                parameters(text);
            }
        }

        private void parameters(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, equals), UTF_8), URLDecoder.decode(pair.substring(equals + 1), UTF_8));
                }
            }
        }

        String q(String name) {
            return q.get(name);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }
}
