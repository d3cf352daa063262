/*
 * Stand-in for the app's backend hosts (api.example, appthost.example, booking.appthost.example),
 * which can't be had here. JDK only; its data is backend.tsv beside it. Run it from the project's
 * folder with  java stubs/server/backend/Backend.java PORT [DATA-FILE]  and point the app at it
 * with the system property dynfly.server=http://127.0.0.1:PORT. A cancel changes only the running
 * server's copy of the data.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend implements HttpHandler {

    public static final String DATA = "stubs/server/backend/backend.tsv";

    String version;
    final List<String[]> salons = new ArrayList<String[]>();
    final List<String[]> clients = new ArrayList<String[]>();
    final List<String[]> appts = new ArrayList<String[]>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DATA);
        System.out.println("Backend stand-in on http://127.0.0.1:" + args[0]);
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        Backend backend = new Backend();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("version")) {
                backend.version = f[1];
            } else if (f[0].equals("salon")) {
                backend.salons.add(f);
            } else if (f[0].equals("client")) {
                backend.clients.add(f);
            } else if (f[0].equals("appt")) {
                backend.appts.add(f);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", backend);
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String id = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String json = null;
        if (path.startsWith("/wssaloninfo_states/state_locations/")) {
            json = states(id);
        } else if (path.startsWith("/wssaloninfo/check_version/")) {
            json = "{\"status\":true,\"current_version\":" + q(version) + "}";
        } else if (path.startsWith("/wsuserlogin/get_appointments_by_slc_id_for_multilocation/")) {
            json = appointments(id, form, true);
        } else if (path.startsWith("/wsuserlogin/get_past_appointments_by_slc_id/")) {
            json = appointments(id, form, false);
        } else if (path.equals("/api/onlinebooking/cancel-appointment")) {
            json = cancel(form);
        }
        byte[] body = (json == null ? "Not found" : json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", json == null ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(json == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * The group's salons, grouped by state in the order of the data.
     */
    String states(String group) {
        Map<String, List<String>> byState = new LinkedHashMap<String, List<String>>();
        for (String[] s : salons) {
            if (s[1].equals(group)) {
                if (!byState.containsKey(s[2])) {
                    byState.put(s[2], new ArrayList<String>());
                }
                byState.get(s[2]).add("{\"salon_id\":" + q(s[3]) + ",\"location_name\":" + q(s[4])
                        + ",\"salon_latitude\":" + q(s[5]) + ",\"salon_longitude\":" + q(s[6])
                        + ",\"salon_zip\":" + q(s[7]) + "}");
            }
        }
        List<String> states = new ArrayList<String>();
        for (Map.Entry<String, List<String>> state : byState.entrySet()) {
            states.add("{\"stateName\":" + q(state.getKey()) + ",\"locations\":[" + String.join(",", state.getValue()) + "]}");
        }
        return "{\"status\":" + !states.isEmpty() + ",\"message\":" + q(states.isEmpty() ? "No salons found" : "")
                + ",\"states\":[" + String.join(",", states) + "]}";
    }

    /**
     * The client's future or past appointments in the group of the salon or group id, grouped by
     * location: each location where the client has any appointment, in date order.
     */
    String appointments(String id, Map<String, String> form, boolean future) {
        boolean known = false;
        for (String[] c : clients) {
            known |= c[1].equals(form.get("client_id")) && c[2].equals(form.get("slc_id"));
        }
        if (!known) {
            return "{\"status\":false,\"message\":\"Client not found\"}";
        }
        String group = id;
        for (String[] s : salons) {
            if (s[3].equals(id)) {
                group = s[1];
            }
        }
        List<String[]> sorted = new ArrayList<String[]>(appts);
        sorted.sort(new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return when(a).compareTo(when(b));
            }
        });
        List<String> locations = new ArrayList<String>();
        for (String[] s : salons) {
            if (!s[1].equals(group)) {
                continue;
            }
            boolean booked = false;
            List<String> rows = new ArrayList<String>();
            for (String[] a : sorted) {
                if (a[1].equals(form.get("client_id")) && a[2].equals(s[3])) {
                    booked = true;
                    if (when(a).isAfter(LocalDateTime.now()) == future) {
                        rows.add("{\"appt_id\":" + q(a[3]) + ",\"service\":" + q(a[6]) + ",\"service_id\":" + q(a[7])
                                + ",\"emp\":" + q(a[8]) + ",\"staff_id\":" + q(a[9]) + ",\"salon_id\":" + q(a[2])
                                + ",\"date\":" + q(when(a).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")))
                                + ",\"time\":" + q(a[5]) + "}");
                    }
                }
            }
            if (booked) {
                locations.add("{\"locationName\":" + q(s[4]) + ",\"appointments\":[" + String.join(",", rows) + "]}");
            }
        }
        return "{\"status\":true,\"message\":" + q(locations.isEmpty() ? "No appointments found" : "")
                + ",\"appointments\":[" + String.join(",", locations) + "]}";
    }

    /**
     * Removes the client's upcoming appointment appt_id.
     */
    String cancel(Map<String, String> form) {
        for (String[] a : appts) {
            if (a[1].equals(form.get("client_id")) && a[3].equals(form.get("appt_id")) && when(a).isAfter(LocalDateTime.now())) {
                appts.remove(a);
                return "{\"status\":\"true\",\"message\":\"Your appointment has been cancelled.\"}";
            }
        }
        return "{\"status\":\"false\",\"message\":\"Appointment not found.\"}";
    }

    static LocalDateTime when(String[] appt) {
        return LocalDate.now().plusDays(Integer.parseInt(appt[4])).atTime(LocalTime.parse(appt[5]));
    }

    static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
