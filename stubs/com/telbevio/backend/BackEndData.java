// Stand-in for the app's company back end, which can't be had here
package com.telbevio.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telbevio.backend.BackEnd.Reply;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static com.telbevio.backend.BackEnd.json;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The back end's data set, held in memory, and its rules: cities, routes and trips (worked out from the trip id),
 * seats held and booked, users and sessions, wallets, promo codes, payments and bookings.
 */
final class BackEndData {

    private static final DateTimeFormatter WS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    // id, name, code, then two stops of the city: code and name
    private static final String[][] CITIES = {
            {"1", "Singapore", "SIN", "GMC", "Golden Mile Complex", "BLY", "Boon Lay Interchange"},
            {"2", "Kuala Lumpur", "KUL", "TBS", "Terminal Bersepadu Selatan", "PDS", "Pudu Sentral"},
            {"3", "Penang", "PEN", "SNT", "Sungai Nibong Terminal", "KMT", "Komtar"},
            {"4", "Melaka", "MKZ", "MSL", "Melaka Sentral", "JNK", "Jonker Walk"}};
    // both ways: city, city, minutes on the road, adult fare in MYR cents
    private static final int[][] ROUTES = {{2, 1, 330, 4500}, {2, 3, 270, 3800}, {2, 4, 135, 2000}, {1, 4, 240, 3500}, {3, 1, 540, 8000}};
    // code, name, daily departure, bus type, rows on the lower and upper deck, flags: C cash on delivery, M membership, S seat map,
    // fare in per cent of the route's fare
    private static final String[][] OPERATORS = {
            {"SLX", "Sri Lintas Express", "08:00", "Executive", "10", "0", "CS", "100"},
            {"GLC", "Golden Lion Coach", "13:30", "Double Decker", "5", "10", "MS", "120"},
            {"PBX", "Perdana Bus Express", "22:00", "Standard", "10", "0", "", "80"}};
    private static final String SEAT_LETTERS = "AB_C";
    private static final String CATEGORIES = "ACSO";
    private static final double[] CATEGORY_FACTORS = {1, 0.75, 0.8, 0.5};
    private static final double SGD_PER_MYR = 0.3;
    // code, discount type, value, valid from and to (days from today), minimum booking amount, title
    private static final String[][] PROMOS = {
            {"SAVE10", "PERCENTAGE", "10", "-30", "60", "0", "10% off any trip"},
            {"BIGTRIP15", "PERCENTAGE", "15", "-30", "60", "500", "15% off bookings of 500 or more"},
            {"EXPIRED20", "PERCENTAGE", "20", "-60", "-1", "0", "20% off, ended yesterday"}};
    private static final Set<String> AFFILIATES = new HashSet<>(Arrays.asList("TRAVELBUDDY"));

    private final String base;
    private final Random random = new Random();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String[]> otps = new HashMap<>();
    private final Set<String> verifiedPhones = new HashSet<>();
    private final Map<String, Set<String>> takenSeats = new HashMap<>();
    private final Map<String, Hold> holds = new HashMap<>();
    private final List<Hold> booked = new ArrayList<>();
    private final Map<String, Payment> payments = new HashMap<>();
    final Map<String, String> affiliateEnrolments = new HashMap<>();
    final Map<String, JsonObject> pushRegistrations = new HashMap<>();
    private final List<Map<String, String>> charters = new ArrayList<>();
    private int nextUser = 1001;
    private int nextItinerary = 70001;
    private int nextPayment = 5001;
    private int nextPnr = 880001;
    private int nextPin = 1;

    BackEndData(String base) {
        this.base = base;
        User aisha = newUser("aisha@example.com", "secret123", "+60", "123456789", "custom");
        aisha.name = "Aisha Rahman";
        aisha.verified = true;
        aisha.emailVerified = true;
        walletEntry(aisha, "FUND-IN", 15, "REFERRAL-BONUS");
        User weiMing = newUser("weiming@example.com", "password1", "+65", "91234567", "custom");
        weiMing.name = "Tan Wei Ming";
        weiMing.emailVerified = true;
        seedBooking(aisha, "SLX-2-3-" + DAY.format(LocalDate.now().minusDays(7)), 1);
        seedBooking(aisha, "SLX-2-1-" + DAY.format(LocalDate.now().plusDays(5)), 2);
    }

    // ---------------------------------------------------------------- cities and trips

    JsonArray cities(String fromCityId) {
        JsonArray list = new JsonArray();
        for (String[] city : CITIES) {
            if (fromCityId == null || route(parse(fromCityId, 0), Integer.parseInt(city[0])) != null) {
                list.add(obj("cityId", Integer.parseInt(city[0]), "cityName", city[1], "cityCode", city[2]));
            }
        }
        return list;
    }

    JsonObject cityPairs() {
        JsonObject pairs = new JsonObject();
        for (String[] city : CITIES) {
            pairs.add(city[0], cities(city[0]));
        }
        return obj("errorCode", 0, "sourceDestinationPairs", pairs);
    }

    JsonObject trips(String from, String to, String date, String pax) {
        LocalDate day;
        try {
            day = LocalDate.parse(date);
        } catch (RuntimeException e) {
            return error(1, "The departure date is not valid");
        }
        JsonArray list = new JsonArray();
        for (String[] operator : OPERATORS) {
            Trip trip = trip(operator[0] + "-" + from + "-" + to + "-" + DAY.format(day));
            if (trip != null && trip.depart.isAfter(LocalDateTime.now())) {
                list.add(tripJson(trip, parse(pax, 1)));
            }
        }
        return obj("errorCode", 0, "onwardTrips", list);
    }

    private JsonObject tripJson(Trip t, int pax) {
        int free = freeSeats(t).size();
        JsonArray pickups = new JsonArray();
        for (String[] point : points(t, true)) {
            pickups.add(obj("pickupPointId", point[0], "pickupPointName", point[1], "departureTime", point[2]));
        }
        JsonArray dropoffs = new JsonArray();
        for (String[] point : points(t, false)) {
            dropoffs.add(obj("dropOffPointId", point[0], "dropOffPointName", point[1], "arrivalTime", point[2]));
        }
        JsonArray meals = new JsonArray();
        if (t.flag('M')) {
            meals.add(obj("optionCode", "Non-Veg", "optionName", "Chicken rice"));
            meals.add(obj("optionCode", "Veg", "optionName", "Vegetable fried rice"));
        }
        return obj("operatorCode", t.op[0], "operatorName", t.op[1], "tripId", t.id, "tripIdentifier", t.op[0] + t.op[2].replace(":", ""),
                "fromCity", CITIES[t.from - 1][1], "toCity", CITIES[t.to - 1][1], "departTime", WS.format(t.depart),
                "arrivalTime", WS.format(t.arrive), "busType", t.op[3], "meals", meals, "tripFare", money(fare(t, "MYR", 'A')),
                "fareDetails", fareJson(t, "MYR"), "currencyVsFareDetails", obj("MYR", fareJson(t, "MYR"), "SGD", fareJson(t, "SGD")),
                "pickupPointDetails", pickups, "dropoffPointDetails", dropoffs,
                "seatAvailability", free < pax ? "SOLD OUT" : free < 6 ? "FILLING FAST" : "Available",
                "isMembershipAllowed", t.flag('M') ? 1 : 0, "codAllowed", t.flag('C'));
    }

    private JsonObject fareJson(Trip t, String currency) {
        return obj("adultFare", money(fare(t, currency, 'A')), "childFare", money(fare(t, currency, 'C')),
                "seniorCitizenFare", money(fare(t, currency, 'S')), "disabledFare", money(fare(t, currency, 'O')), "currency", currency);
    }

    private static double fare(Trip t, String currency, char category) {
        int index = Math.max(CATEGORIES.indexOf(category), 0);
        return round(t.fareCents / 100.0 * ("SGD".equals(currency) ? SGD_PER_MYR : 1) * CATEGORY_FACTORS[index]);
    }

    /** The pick-up (or drop-off) stops of a trip: code, name and time, the second stop a little later. */
    private static List<String[]> points(Trip t, boolean pickup) {
        String[] city = CITIES[(pickup ? t.from : t.to) - 1];
        LocalDateTime time = pickup ? t.depart : t.arrive;
        return Arrays.asList(new String[]{city[2] + "-" + city[3], city[4], WS.format(time)},
                new String[]{city[2] + "-" + city[5], city[6], WS.format(time.plusMinutes(pickup ? 20 : 15))});
    }

    private static String[] point(Trip t, boolean pickup, String code) {
        List<String[]> points = points(t, pickup);
        for (String[] point : points) {
            if (point[0].equals(code)) {
                return point;
            }
        }
        return points.get(0);
    }

    /** A trip is worked out from its id: operator-fromCityId-toCityId-yyyyMMdd. */
    private static Trip trip(String id) {
        try {
            String[] parts = id.split("-");
            int from = Integer.parseInt(parts[1]);
            int to = Integer.parseInt(parts[2]);
            int[] route = route(from, to);
            for (String[] operator : OPERATORS) {
                if (operator[0].equals(parts[0]) && route != null && parts.length == 4) {
                    LocalDateTime depart = LocalDate.parse(parts[3], DAY).atTime(LocalTime.parse(operator[2]));
                    return new Trip(id, operator, from, to, depart, depart.plusMinutes(route[2]), route[3] * Integer.parseInt(operator[7]) / 100);
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    private static int[] route(int from, int to) {
        for (int[] route : ROUTES) {
            if ((route[0] == from && route[1] == to) || (route[0] == to && route[1] == from)) {
                return route;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- seats

    private static List<String> seatNumbers(Trip t) {
        List<String> seats = new ArrayList<>();
        int rows = Integer.parseInt(t.op[4]) + Integer.parseInt(t.op[5]);
        for (int row = 1; row <= rows; row++) {
            for (char letter : SEAT_LETTERS.replace("_", "").toCharArray()) {
                seats.add(row + "" + letter);
            }
        }
        return seats;
    }

    /** Seats sold by the operator's other channels: about one in five, and every seat of Golden Lion three days ahead. */
    private static boolean soldElsewhere(Trip t, String seat) {
        boolean soldOut = t.op[0].equals("GLC") && t.depart.toLocalDate().equals(LocalDate.now().plusDays(3));
        return soldOut || Math.floorMod((t.id + seat).hashCode(), 5) == 0;
    }

    private Set<String> taken(Trip t) {
        return takenSeats.computeIfAbsent(t.id, k -> new HashSet<>());
    }

    private List<String> freeSeats(Trip t) {
        List<String> free = new ArrayList<>();
        for (String seat : seatNumbers(t)) {
            if (!soldElsewhere(t, seat) && !taken(t).contains(seat)) {
                free.add(seat);
            }
        }
        return free;
    }

    /** The seat map the app's SeatMapXMLParserHeader reads, the seat layout itself escaped inside its xml element. */
    String seatMap(String tripId) {
        Trip t = tripId == null ? null : trip(tripId);
        String error = t == null ? "This trip is not found" : !t.depart.isAfter(LocalDateTime.now()) ? "This trip has already departed" : null;
        StringBuilder x = new StringBuilder("<seatMap><errorCode>").append(error == null ? 0 : 1).append("</errorCode><errorMessage>")
                .append(error == null ? "" : error).append("</errorMessage><operatorConfig><operatorCode>").append(t == null ? "" : t.op[0])
                .append("</operatorCode><codAllowed>").append(t != null && t.flag('C')).append("</codAllowed><membershipAllowed>")
                .append(t != null && t.flag('M')).append("</membershipAllowed><minDaysBeforeTrip>0</minDaysBeforeTrip>")
                .append("<nationalityRequired>false</nationalityRequired><paxDobRequired>false</paxDobRequired>")
                .append("<paxIdExpiryRequired>false</paxIdExpiryRequired><paxIdRequired>false</paxIdRequired>")
                .append("<paxPhoneNumber>false</paxPhoneNumber></operatorConfig><xml>");
        if (error == null && t.flag('S')) {
            StringBuilder layout = new StringBuilder("<Seat-Map>");
            int lower = Integer.parseInt(t.op[4]);
            int upper = Integer.parseInt(t.op[5]);
            deck(layout, t, "Lower-Deck", 1, lower);
            if (upper > 0) {
                deck(layout, t, "Upper-Deck", lower + 1, lower + upper);
            }
            x.append(layout.append("</Seat-Map>").toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        return x.append("</xml></seatMap>").toString();
    }

    /** One deck as the app's SeatMapXMLParser reads it: columns of rows of one seat; status 0 free, 1 taken, blank the aisle. */
    private void deck(StringBuilder x, Trip t, String name, int firstRow, int lastRow) {
        x.append('<').append(name).append('>');
        for (int column = 0; column < SEAT_LETTERS.length(); column++) {
            char letter = SEAT_LETTERS.charAt(column);
            x.append("<column id=\"").append(column + 1).append("\">");
            for (int row = firstRow; row <= lastRow; row++) {
                String seat = letter == '_' ? "" : row + "" + letter;
                String status = letter == '_' ? "blank" : soldElsewhere(t, seat) || taken(t).contains(seat) ? "1" : "0";
                x.append("<row id=\"").append(row).append("\"><seat number=\"").append(seat).append("\" status=\"").append(status)
                        .append("\"/></row>");
            }
            x.append("</column>");
        }
        x.append("</").append(name).append('>');
    }

    // ---------------------------------------------------------------- holds and bookings

    JsonObject holdSeat(JsonObject in) {
        Trip t = trip(String.valueOf(s(in, "departTripId")));
        JsonArray pax = in.has("paxDetailsList") ? in.getAsJsonArray("paxDetailsList") : new JsonArray();
        if (t == null) {
            return error(1, "This trip is not found");
        } else if (!t.depart.isAfter(LocalDateTime.now())) {
            return error(2, "This trip has already departed");
        } else if (pax.size() == 0) {
            return error(3, "There are no passengers to book");
        }
        List<String> free = freeSeats(t);
        String[] seats = new String[pax.size()];
        for (int i = 0; i < seats.length; i++) {
            seats[i] = s(pax.get(i).getAsJsonObject(), "departSeatNo");
            if (seats[i] != null && !free.remove(seats[i])) {
                return error(4, "Seat " + seats[i] + " is no longer available");
            }
        }
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] == null) {
                if (free.isEmpty()) {
                    return error(4, "Not enough seats are left on this trip");
                }
                seats[i] = free.remove(0);
            }
        }
        JsonArray fareSplitUp = in.has("fareSplitUp") ? in.getAsJsonArray("fareSplitUp") : new JsonArray();
        String currency = fareSplitUp.size() > 0 ? s(fareSplitUp.get(0).getAsJsonObject(), "currency") : null;
        Hold h = newHold(t, s(in, "userId"), "SGD".equals(currency) ? "SGD" : "MYR", pax, Arrays.asList(seats),
                s(in, "departPickupPointCode"), s(in, "departDropoffPointCode"));
        return obj("errorCode", 0, "itineraryId", h.itinerary, "passengerDetails", h.pax, "holdSeatDetails",
                array(obj("status", "HELD", "tripId", t.id, "holdSeatKey", h.key, "operatorFareSplitUp", fareSplitUp(h))));
    }

    private Hold newHold(Trip t, String userId, String currency, JsonArray pax, List<String> seats, String pickup, String dropoff) {
        Hold h = new Hold();
        h.itinerary = String.valueOf(nextItinerary++);
        h.key = "HK" + UUID.randomUUID().toString().substring(0, 8).toUpperCase(Locale.ROOT);
        h.trip = t;
        h.userId = userId;
        h.currency = currency;
        h.pickup = pickup;
        h.dropoff = dropoff;
        h.seats = seats;
        for (int i = 0; i < seats.size(); i++) {
            JsonObject in = pax.get(i).getAsJsonObject();
            String category = s(in, "category") == null ? "A" : s(in, "category");
            double price = fare(t, currency, category.charAt(0));
            h.total = round(h.total + price);
            h.pax.add(obj("id", i + 1, "name", s(in, "name"), "category", category, "departSeatNo", seats.get(i),
                    "contactId", s(in, "contactId"), "gender", s(in, "gender"), "paxNationality", s(in, "paxNationality"),
                    "paxDob", s(in, "paxDob"), "itineraryId", Integer.parseInt(h.itinerary), "departTicketPrice", money(price)));
        }
        taken(t).addAll(seats);
        holds.put(h.itinerary, h);
        return h;
    }

    private static JsonObject fareSplitUp(Hold h) {
        return obj("currency", h.currency, "totalFare", money(h.total), "seatFare", money(h.total), "itineraryId", h.itinerary, "isReturn", 0);
    }

    JsonObject seatUnlock(JsonObject in) {
        for (Hold h : holds.values()) {
            if (h.key.equals(s(in, "seatHoldKey")) && !h.released && h.booking == null) {
                h.released = true;
                taken(h.trip).removeAll(h.seats);
                return obj("errorCode", 0, "statusCode", 0);
            }
        }
        return obj("errorCode", 0, "statusCode", 1, "errorMessage", "No seats are held under this key");
    }

    /** Confirms a held itinerary: paid through a gateway payment, or cash on delivery. */
    JsonObject makeBooking(JsonObject in, boolean cashOnDelivery) {
        Hold h = holds.get(s(in, "itineraryId"));
        if (h != null && h.booking != null) {
            return h.booking;
        } else if (h == null || h.released || (!cashOnDelivery && !h.key.equals(s(in, "departHoldSeatKey")))) {
            return error(1, "The seat hold has expired, please search again");
        }
        Payment payment = null;
        for (Payment p : payments.values()) {
            payment = p.paid && p.itinerary.equals(h.itinerary) ? p : payment;
        }
        if (cashOnDelivery && !h.trip.flag('C')) {
            return error(5, "Cash on delivery is not offered for this trip");
        } else if (!cashOnDelivery && payment == null) {
            return error(2, "The payment for this booking has not been received");
        }
        User user = userById(h.userId != null ? h.userId : s(in, "userId"));
        double toPay = cashOnDelivery ? num(in, "amountToBePaid") : payment.amount;
        double wallet = payment != null ? payment.wallet
                : b(in, "walletUsed") && user != null && user.verified ? Math.min(maxPurchase(user), toPay) : 0;
        if (wallet > 0 && (user == null || user.balance < wallet)) {
            return error(3, "There is not enough promo cash in the wallet");
        }
        return confirm(h, user, cashOnDelivery ? round(toPay - wallet) : toPay, wallet,
                payment != null ? payment.promo : s(in, "promoCode"), cashOnDelivery ? in : null);
    }

    private JsonObject confirm(Hold h, User user, double paid, double wallet, String promo, JsonObject cashOnDelivery) {
        String pnr = "CTB" + nextPnr++;
        if (wallet > 0) {
            walletEntry(user, "REDEEM", wallet, pnr);
        }
        h.userId = user == null ? null : user.id;
        Trip t = h.trip;
        String[] pickup = point(t, true, h.pickup);
        String[] dropoff = point(t, false, h.dropoff);
        JsonArray pax = new JsonArray();
        for (JsonElement passenger : h.pax) {
            JsonObject p = passenger.getAsJsonObject().deepCopy();
            p.addProperty("departTicketNumber", pnr + "-" + p.get("id").getAsString());
            pax.add(p);
        }
        JsonObject details = obj("errorCode", "0", "tripId", t.id, "pnr", pnr, "operator", t.op[1], "from", CITIES[t.from - 1][1],
                "to", CITIES[t.to - 1][1], "pickupPoint", pickup[1], "pickupTime", pickup[2], "dropoffPoint", dropoff[1],
                "dropoffTime", dropoff[2], "travelDate", pickup[2] + ":00", "arrivalDate", dropoff[2] + ":00",
                "bookingOffline", false, "fareSplitUp", fareSplitUp(h));
        h.booking = obj("errorCode", 0, "bookingDetails", array(details), "paxDetails", pax, "paymentDetails",
                obj("walletCashback", 0, "instantCashback", 0, "walletAmountUsed", round(wallet), "payableAmount", round(paid)),
                "promoCode", promo, "finalPaidAmount", money(paid), "isCodSelected", cashOnDelivery != null,
                "codDate", cashOnDelivery == null ? null : s(cashOnDelivery, "deliveryDate"),
                "codTime", cashOnDelivery == null ? null : s(cashOnDelivery, "desiredDeliveryDuration"));
        booked.add(h);
        return h.booking;
    }

    private void seedBooking(User user, String tripId, int seats) {
        Trip t = trip(tripId);
        JsonArray pax = new JsonArray();
        for (int i = 0; i < seats; i++) {
            pax.add(obj("name", user.name, "category", "A"));
        }
        Hold h = newHold(t, user.id, "MYR", pax, freeSeats(t).subList(0, seats), null, null);
        confirm(h, user, h.total, 0, null, null);
    }

    /** The user's bookings: U upcoming, P past, anything else all of them; upcoming soonest first, the others latest first. */
    JsonObject bookingHistory(String userId, String period, String fromRow, String numberOfRows) {
        LocalDateTime now = LocalDateTime.now();
        List<Hold> list = new ArrayList<>();
        for (Hold h : booked) {
            boolean upcoming = h.trip.depart.isAfter(now);
            if (h.userId != null && h.userId.equals(userId) && ("U".equals(period) ? upcoming : !"P".equals(period) || !upcoming)) {
                list.add(h);
            }
        }
        Comparator<Hold> byDeparture = Comparator.comparing(h -> h.trip.depart);
        list.sort("U".equals(period) ? byDeparture : byDeparture.reversed());
        int from = Math.min(parse(fromRow, 0), list.size());
        int to = Math.min(from + parse(numberOfRows, 20), list.size());
        JsonArray page = new JsonArray();
        for (Hold h : list.subList(from, to)) {
            page.add(h.booking);
        }
        return obj("bookings", page, "fromRecord", from, "numberOfRows", page.size(), "endOfRecords", to == list.size(),
                "userId", userId, "period", period);
    }

    // ---------------------------------------------------------------- payments

    /** Starts a payment of a held itinerary (its id is the reference number's first part); gateways leave it unpaid. */
    JsonObject initiatePayment(JsonObject in) {
        String reference = String.valueOf(s(in, "paymentReferenceNumber"));
        Hold h = holds.get(reference.split("-")[0]);
        if (h == null || h.released || h.booking != null) {
            return obj("statusCode", 1, "message", "This booking can no longer be paid, please search again");
        }
        Payment p = new Payment();
        p.id = String.valueOf(nextPayment++);
        p.itinerary = h.itinerary;
        p.amount = round(num(in, "amount"));
        p.wallet = round(num(in, "walletAmountUsed"));
        p.currency = s(in, "currency") == null ? h.currency : s(in, "currency");
        p.promo = s(in, "promoCode");
        User user = userById(s(in, "userId"));
        if (p.wallet > 0 && (user == null || !user.verified || p.wallet > maxPurchase(user))) {
            return obj("statusCode", 2, "message", "Your promo cash can't cover " + p.currency + " " + money(p.wallet));
        }
        payments.put(p.id, p);
        if (p.amount <= 0) {
            markPaid(p.id);
        }
        String type = s(in, "paymentType") == null ? "" : s(in, "paymentType");
        boolean braintree = type.equals("braintree");
        boolean molpay = type.startsWith("molpay");
        String gateway = braintree ? "braintree" : molpay ? "molpaysdk" : "ctbpay";
        JsonObject params = obj("sdkEnabled", String.valueOf(braintree || molpay), "sdkChannel", molpay || braintree ? type : "",
                "paymentUrl", base + "/ctb-payment/gateway/" + p.id, "paymentSuccessUrl", base + "/ctb-payment/gateway-return/success",
                "paymentFailureUrl", base + "/ctb-payment/gateway-return/failure", "clientToken", braintree ? "client-token-" + p.id : null,
                "merchantId", molpay ? "ctb-merchant" : null, "verifyKey", molpay ? "verify-" + p.id : null,
                "paymentGatewayCode", gateway, "paymentOptionCode", type, "paymentAmount", money(p.amount));
        return obj("paymentBeanId", Integer.parseInt(p.id), "itineraryId", Integer.parseInt(h.itinerary), "sdk", braintree || molpay,
                "paymentOptionCode", type, "paymentGatewayCode", gateway, "params", params, "statusCode", 0, "message", "Payment initiated");
    }

    /** The gateway's page: on to the success URL once paid, otherwise waiting, with a way out to the failure URL. */
    Reply gateway(String paymentRequestId) {
        Payment p = payments.get(paymentRequestId);
        if (p == null) {
            return BackEnd.page(404, "Payment not found", "There is no payment request " + paymentRequestId + ".");
        } else if (p.paid) {
            return BackEnd.redirect(base + "/ctb-payment/gateway-return/success?paymentRequestId=" + p.id + "&t=" + p.transaction);
        }
        return BackEnd.page(200, "Payment " + p.id, "Waiting for " + p.currency + " " + money(p.amount) + " to be paid. <a href=\"" + base
                + "/ctb-payment/gateway-return/failure?paymentRequestId=" + p.id + "&errorMsg=Payment%20not%20completed\">Cancel</a>");
    }

    void markPaid(String paymentRequestId) {
        Payment p = payments.get(paymentRequestId);
        if (p == null) {
            throw new IllegalArgumentException("No payment request " + paymentRequestId);
        }
        p.paid = true;
        p.transaction = "TXN" + p.id;
    }

    String paymentStatus(String paymentRequestId) {
        Payment p = payments.get(paymentRequestId);
        return p == null ? "Failed\n" : p.paid ? "Successfull\n" : "Pending\n";
    }

    /** A stored card (PayPal vault) payment: the card company answers unpaid. */
    JsonObject cardPayment(JsonObject in) {
        JsonObject bean = in.has("paymentBean") ? in.getAsJsonObject("paymentBean").deepCopy() : new JsonObject();
        bean.add("userId", in.get("userId"));
        JsonObject initiated = initiatePayment(bean);
        if (initiated.get("statusCode").getAsInt() != 0) {
            return error(1, s(initiated, "message"));
        }
        Payment p = payments.get(s(initiated, "paymentBeanId"));
        return obj("errorCode", 0, "paymentRequestId", p.id, "status", p.paid ? "0" : "1",
                "errorDescription", p.paid ? null : "The card payment was not completed");
    }

    JsonObject dbUpdate(JsonObject in) {
        return payments.containsKey(s(in, "paymentRequestId")) ? obj("errorCode", 0) : error(1, "There is no such payment request");
    }

    JsonObject paymentOptions() {
        JsonArray myr = array(obj("code", "credit", "name", "Credit / Debit Card"), obj("code", "netbanking", "name", "Online Banking"),
                obj("code", "payPal", "name", "PayPal"), obj("code", "molpay", "name", "MOLPay"), obj("code", "maybank2u", "name", "Maybank2u"));
        JsonArray sgd = array(obj("code", "credit", "name", "Credit / Debit Card"), obj("code", "payPal", "name", "PayPal"));
        return obj("errorCode", 0, "options", obj("MYR", myr, "SGD", sgd));
    }

    // ---------------------------------------------------------------- promotions

    JsonObject checkPromo(JsonObject in) {
        String code = String.valueOf(s(in, "promoCode")).trim().toUpperCase(Locale.ROOT);
        String currency = s(in, "currency");
        double amount = num(in, "amount");
        String[] promo = promo(code);
        if (promo == null) {
            return obj("errorCode", 0, "code", -1, "promoCode", code, "message", "This promo code is not valid");
        }
        LocalDate validTo = LocalDate.now().plusDays(Integer.parseInt(promo[4]));
        double minimum = Double.parseDouble(promo[5]);
        JsonObject r = obj("errorCode", 0, "promoCode", code, "promoCodeDesc", promo[6], "promoCurrency", currency,
                "promoValidFrom", LocalDate.now().plusDays(Integer.parseInt(promo[3])).toString(), "promoValidTo", validTo.toString(),
                "minBookingAmount", minimum, "totalBookingAmount", amount);
        if (LocalDate.now().isAfter(validTo)) {
            r.addProperty("code", -3);
            r.addProperty("message", "This promo code has expired");
        } else if (amount < minimum) {
            r.addProperty("code", -6);
            r.addProperty("message", "Book for at least " + money(minimum) + " to use this promo code");
        } else {
            double discount = round(amount * Double.parseDouble(promo[2]) / 100);
            r.addProperty("code", 0);
            r.addProperty("message", "Promo code applied");
            r.addProperty("discountAmount", discount);
            r.addProperty("totalPayableAmount", round(amount - discount));
        }
        return r;
    }

    private static String[] promo(String code) {
        for (String[] promo : PROMOS) {
            if (promo[0].equals(code)) {
                return promo;
            }
        }
        return null;
    }

    JsonArray promotions(String currency) {
        JsonArray list = new JsonArray();
        for (String[] promo : PROMOS) {
            if (Integer.parseInt(promo[4]) >= 0) {
                list.add(obj("title", promo[6], "promoCode", promo[0], "discount", Double.parseDouble(promo[2]), "discountType", promo[1],
                        "currency", currency, "promoCodeDesc", promo[6], "termsAndConditions", "Valid until "
                                + LocalDate.now().plusDays(Integer.parseInt(promo[4])) + " for bookings of at least " + promo[5] + "."));
            }
        }
        return list;
    }

    /** The payment went through: the promo code on it is used up. */
    JsonObject checkAndUpdatePromo(String paymentRequestId) {
        Payment p = payments.get(paymentRequestId);
        if (p == null || !p.paid) {
            return obj("errorCode", 1, "code", -1, "errorMessage", "There is no paid payment request " + paymentRequestId);
        }
        return obj("errorCode", 0, "code", 0, "promoCode", p.promo,
                "message", p.promo == null ? "There is no promo code on this payment" : "Promo code " + p.promo + " redeemed");
    }

    JsonObject partnerPromotions(JsonObject in) {
        JsonArray list = new JsonArray();
        if (num(in, "partnerId") == 2) {
            list.add(obj("title", "GoCab rides", "promoCode", "GOCAB8", "discount", 8.0, "discountType", "ABSOLUTE", "currency", "MYR",
                    "termsAndConditions", base + "/promotions/gocab-terms", "promoCodeDesc", base + "/banners/gocab.png"));
        }
        return obj("errorCode", 0, "listOfPromotionData", list);
    }

    JsonObject enrollAffiliate(JsonObject in) {
        String code = String.valueOf(s(in, "affiliateCode")).trim().toUpperCase(Locale.ROOT);
        String device = s(in, "mobileSerialNumber");
        if (!AFFILIATES.contains(code)) {
            return error(1, "This referral code is not valid");
        } else if (affiliateEnrolments.containsKey(device)) {
            return error(2, "This device is already enrolled with " + affiliateEnrolments.get(device));
        }
        affiliateEnrolments.put(device, code);
        return obj("errorCode", 0, "errorMessage", "Enrolled with " + code);
    }

    // ---------------------------------------------------------------- users, sessions and wallets

    Reply login(String authorization) {
        String[] credentials = {"", ""};
        if (authorization != null && authorization.startsWith("Basic ")) {
            credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), UTF_8).split(":", 2);
        }
        User user = users.get(credentials[0].toLowerCase(Locale.ROOT));
        if (user == null || credentials.length < 2 || !credentials[1].equals(user.password)) {
            return json(401, status(401, "The email or password is not correct"));
        }
        return session(user, 0, "Signed in");
    }

    Reply register(JsonObject in) {
        String email = lower(s(in, "email"));
        if (email == null || s(in, "password") == null) {
            return json(status(1, "An email and a password are needed"));
        } else if (users.containsKey(email)) {
            return json(status(109, "An account with this email already exists"));
        }
        User user = newUser(email, s(in, "password"), s(in, "phoneNumberCountryCode"), s(in, "phoneNumber"), "custom");
        return session(user, 0, "Registered");
    }

    /** Sign-in through Facebook or Google: the account is made on first use; 109 when signing up an existing one. */
    Reply provideSession(JsonObject in) {
        String email = lower(s(in, "email"));
        if (email == null) {
            return json(status(1, "An email is needed"));
        }
        User user = users.get(email);
        if (user == null) {
            user = newUser(email, null, s(in, "phoneNumberCountryCode"), s(in, "phoneNumber"), s(in, "authenticationProvider"));
            user.name = s(in, "name");
            return session(user, 0, "Registered");
        }
        return session(user, "signup".equals(s(in, "userFlow")) ? 109 : 0, "Signed in");
    }

    Reply userGet(String token) {
        User user = sessions.get(token);
        return user == null ? signInAgain() : json(userDetails(user, 0, "OK"));
    }

    Reply userUpdate(String token, JsonObject in) {
        User user = sessions.get(token);
        if (user == null) {
            return signInAgain();
        }
        String email = lower(s(in, "email"));
        if (email != null && !email.equals(user.email)) {
            if (users.containsKey(email)) {
                return json(status(109, "This email is used by another account"));
            }
            users.remove(user.email);
            user.email = email;
            users.put(email, user);
        }
        user.name = s(in, "name") == null ? user.name : s(in, "name");
        user.dob = s(in, "dob") == null ? user.dob : s(in, "dob");
        user.gender = s(in, "gender") == null ? user.gender : s(in, "gender");
        if (s(in, "phoneNumber") != null && verifiedPhones.contains(phone(in))) {
            // a number verified by its code becomes the account's
            user.phoneCode = s(in, "phoneNumberCountryCode");
            user.phone = s(in, "phoneNumber");
            user.verified = true;
        }
        return json(userDetails(user, 0, "Profile saved"));
    }

    Reply changePassword(String token, JsonObject in) {
        User user = sessions.get(token);
        if (user == null) {
            return signInAgain();
        } else if (user.password == null || !user.password.equals(s(in, "oldPassword"))) {
            return json(status(1, "The old password is not correct"));
        }
        user.password = s(in, "newPassword");
        return json(status(0, "Password changed"));
    }

    JsonObject resetPassword(String email) {
        return users.containsKey(lower(email)) ? status(202, "A link to reset the password has been sent to " + email)
                : status(404, "No account is registered with this email");
    }

    JsonObject resendRegistrationToken(String userId) {
        User user = userById(userId);
        return user == null ? status(404, "There is no such user") : status(0, "A verification link has been sent to " + user.email);
    }

    /** The user followed the link of the verification e-mail; only tests call this. */
    void confirmEmail(String email) {
        users.get(lower(email)).emailVerified = true;
    }

    Reply logout(String token) {
        return sessions.remove(token) == null ? signInAgain() : json(status(0, "Signed out"));
    }

    /** Sends a code to the phone, here in the message itself; asking again for the same phone sends the same code. */
    JsonObject generateOtp(JsonObject in) {
        String phone = phone(in);
        if (s(in, "phoneNumber") == null) {
            return status(1, "A phone number is needed");
        }
        String[] otp = otps.computeIfAbsent(phone, k -> new String[]{"PIN" + nextPin++, String.format("%04d", random.nextInt(10000))});
        JsonObject r = status(0, "A verification code has been sent to " + phone);
        r.addProperty("pinId", otp[0]);
        r.addProperty("extendedMessage", "Your verification code is " + otp[1]);
        return r;
    }

    /** Checks the code: 0 a new number is verified, 118 the number's account is verified and signed in. */
    Reply verifyWallet(JsonObject in) {
        String phone = phone(in);
        String[] otp = otps.get(phone);
        if (otp == null || !otp[0].equals(s(in, "pinId")) || !otp[1].equals(s(in, "walletVerificationCode"))) {
            return json(status(117, "The verification code is not correct"));
        }
        otps.remove(phone);
        verifiedPhones.add(phone);
        for (User user : users.values()) {
            if (phone.equals(code(user.phoneCode) + user.phone)) {
                user.verified = true;
                return session(user, 118, "This number belongs to an account");
            }
        }
        return json(status(0, "The phone number is verified"));
    }

    JsonObject userPreference(JsonObject in) {
        User user = users.get(lower(s(in, "userEmail")));
        JsonObject preferences = in.has("userPreferences") ? in.getAsJsonObject("userPreferences") : new JsonObject();
        String currency = s(preferences, "Preferred_Currency");
        if (user == null) {
            return status(404, "No account is registered with this email");
        } else if (!"MYR".equals(currency) && !"SGD".equals(currency)) {
            return status(1, "This currency is not offered");
        }
        user.currency = currency;
        return status(0, "Preference saved");
    }

    Reply walletHistory(JsonObject in) {
        User user = userById(s(in, "userId"));
        if (user == null) {
            return json(404, status(404, "There is no wallet for this user"));
        }
        JsonArray history = new JsonArray();
        user.history.forEach(history::add);
        return json(obj("walletHistory", history, "promoBalanceResponse", obj("userPromotionalWallet", wallet(user))));
    }

    JsonObject sync(String emailId) {
        User user = users.get(lower(emailId));
        return obj("errorCode", 0, "versionNumber", "1.0", "appVersionNumber", "1.0", "androidPlayStoreVersion", "1.0", "dbVersionNumber", "6",
                "updateAvailable", false, "countryCacheVersion", 1, "newUser", user == null,
                "mainCountry", country(user == null ? "MYR" : user.currency), "allCountries", array(country("MYR"), country("SGD")));
    }

    JsonObject pushRegistration(JsonObject in) {
        boolean newDevice = pushRegistrations.put(s(in, "mobileSerialNumber"), in) == null;
        return obj("errorCode", 0, "dbupdateDone", true, "newUser", newDevice);
    }

    /** A charter enquiry: stored and acknowledged; without name, phone, email or trip the answer is empty. */
    Reply charter(Map<String, String> form) {
        for (String field : new String[]{"name", "number", "email", "from", "to", "departDate"}) {
            if (form.get(field) == null || form.get(field).trim().isEmpty()) {
                return BackEnd.text(400, "text/plain", "");
            }
        }
        charters.add(new HashMap<>(form));
        return BackEnd.text(200, "text/plain", "Thank you " + form.get("name") + ", charter enquiry " + charters.size()
                + " is received. We will call you at " + form.get("number") + ".");
    }

    /** A new account: its wallet is in the currency of its phone number and starts with the sign-up reward. */
    private User newUser(String email, String password, String phoneCode, String phone, String provider) {
        User user = new User();
        user.id = String.valueOf(nextUser++);
        user.email = email;
        user.password = password;
        user.phoneCode = phoneCode;
        user.phone = phone;
        user.provider = provider;
        user.currency = "65".equals(code(phoneCode)) ? "SGD" : "MYR";
        user.walletCurrency = user.currency;
        user.verified = phone != null && verifiedPhones.contains(code(phoneCode) + phone);
        users.put(email, user);
        walletEntry(user, "FUND-IN", "SGD".equals(user.currency) ? 5 : 10, "SIGN-UP-REWARD");
        return user;
    }

    private Reply session(User user, int status, String message) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return json(userDetails(user, status, message)).header("x-auth-token", token);
    }

    private static Reply signInAgain() {
        return json(401, status(401, "Please sign in again"));
    }

    private User userById(String id) {
        for (User user : users.values()) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userDetails(User u, int status, String message) {
        JsonObject r = status(status, message);
        r.add("userDetails", obj("id", u.id, "name", u.name, "email", u.email, "phoneNumber", u.phone, "phoneNumberCountryCode", u.phoneCode,
                "dob", u.dob, "gender", u.gender, "authenticationProvider", u.provider, "mainCurrency", u.currency,
                "walletVerified", u.verified, "mobileVerified", u.verified, "emailVerified", u.emailVerified,
                "userPromotionalWallet", wallet(u),
                "preferredCurrencyDetails", obj("countries", array(country("MYR"), country("SGD")), "mainCountry", country(u.currency))));
        return r;
    }

    private static JsonObject wallet(User u) {
        return obj("userId", u.id, "currency", u.walletCurrency, "balance", u.balance, "maxPurchaseAmount", maxPurchase(u),
                "transactionAmountFactor", 1, "walletEnabled", u.verified);
    }

    /** Promo cash pays at most 20 of one booking. */
    private static double maxPurchase(User u) {
        return Math.min(u.balance, 20);
    }

    private void walletEntry(User u, String type, double amount, String reference) {
        u.balance = round(u.balance + ("FUND-IN".equals(type) ? amount : -amount));
        u.history.add(0, obj("transactionType", type, "promotionalAmount", round(amount), "transactionCurrency", u.walletCurrency,
                "transactionReference", reference, "transactionDate", FULL.format(LocalDateTime.now())));
    }

    private static JsonObject country(String currency) {
        boolean singapore = "SGD".equals(currency);
        return obj("name", singapore ? "Singapore" : "Malaysia", "countryCode", singapore ? "SG" : "MY", "mainCurrency", currency,
                "availableCurrencies", array("MYR", "SGD"));
    }

    // ---------------------------------------------------------------- JSON and values

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            String key = (String) keysAndValues[i];
            if (value instanceof JsonElement) {
                o.add(key, (JsonElement) value);
            } else if (value instanceof Number) {
                o.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                o.addProperty(key, (Boolean) value);
            } else if (value != null) {
                o.addProperty(key, value.toString());
            }
        }
        return o;
    }

    private static JsonArray array(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            if (item instanceof JsonElement) {
                a.add((JsonElement) item);
            } else {
                a.add(item.toString());
            }
        }
        return a;
    }

    static JsonObject status(int status, String message) {
        return obj("status", status, "message", message);
    }

    private static JsonObject error(int code, String message) {
        return obj("errorCode", code, "errorMessage", message);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean b(JsonObject o, String key) {
        return Boolean.parseBoolean(s(o, key));
    }

    private static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The phone number with its country code, which the app sends without its "+". */
    private static String phone(JsonObject in) {
        return code(s(in, "phoneNumberCountryCode")) + s(in, "phoneNumber");
    }

    private static String code(String phoneCode) {
        return phoneCode == null ? "" : phoneCode.replace("+", "");
    }

    private static String lower(String text) {
        return text == null ? null : text.trim().toLowerCase(Locale.ROOT);
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static final class Trip {
        final String id;
        final String[] op;
        final int from, to, fareCents;
        final LocalDateTime depart, arrive;

        Trip(String id, String[] op, int from, int to, LocalDateTime depart, LocalDateTime arrive, int fareCents) {
            this.id = id;
            this.op = op;
            this.from = from;
            this.to = to;
            this.depart = depart;
            this.arrive = arrive;
            this.fareCents = fareCents;
        }

        boolean flag(char flag) {
            return op[6].indexOf(flag) >= 0;
        }
    }

    /** Seats held for an itinerary until released or booked. */
    private static final class Hold {
        String itinerary, key, userId, currency, pickup, dropoff;
        Trip trip;
        List<String> seats;
        final JsonArray pax = new JsonArray();
        double total;
        boolean released;
        JsonObject booking;
    }

    private static final class Payment {
        String id, itinerary, currency, promo, transaction;
        double amount, wallet;
        boolean paid;
    }

    private static final class User {
        String id, name, email, password, phoneCode, phone, dob, gender, provider, currency, walletCurrency;
        boolean verified, emailVerified;
        double balance;
        final List<JsonObject> history = new ArrayList<>();
    }
}
