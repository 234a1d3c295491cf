/*
 * Answers the app's outside calls from local data read once at start: the news feed and article
 * pages come from stubs/news.tsv, and geocoding comes from the app's cities.csv. Places are
 * matched by exact name, unlike the Google geocoding service, which also resolves partial or
 * misspelled addresses.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/*
 * Stand-in for the outside web services that the app calls and that can't be reached here: the
 * Google News RSS feed and the Google Maps geocoding and static-map web services. A single-file
 * JDK program, run from the project folder: java stubs/ServicesServer.java PORT
 *   /news/rss/headlines/section/q/<Country>news/... the feed of the stored articles in
 *       stubs/news.tsv for that country or state ("World": all of them)
 *   /maps/api/geocode/json?address=City,Country     the place's coordinates from the app's own
 *       src/main/assets/cities.csv (the country may be a US state), or ZERO_RESULTS
 *   /maps/api/staticmap?size=WxH                    a plain PNG of that size (no map is drawn)
 *   /images/N.png, /articles/N                      article N's plain image and its page
 */
public class ServicesServer {

    private static List<String[]> articles;
    private static List<String[]> cities;

    public static void main(String[] args) throws IOException {
        articles = rows(Path.of("stubs/news.tsv"), "\t");
        cities = rows(Path.of("src/main/assets/cities.csv"), ",");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/news/rss/headlines/section/q/", ServicesServer::feed);
        server.createContext("/maps/api/geocode/json", ServicesServer::geocode);
        server.createContext("/maps/api/staticmap", exchange -> {
            String[] size = parameter(exchange, "size").split("x");
            png(exchange, Integer.parseInt(size[0]), Integer.parseInt(size[1]), new Color(0xA5D6A7));
        });
        server.createContext("/images/", exchange ->
                png(exchange, 300, 180, new Color(Color.HSBtoRGB(number(exchange) / 7f, 0.5f, 0.8f))));
        server.createContext("/articles/", exchange -> {
            String[] article = articles.get(number(exchange));
            send(exchange, "text/html", "<html><body><h1>" + article[1] + "</h1><p>" + article[5] + "</p><p>" + article[2] + "</p></body></html>");
        });
        server.start();
        System.out.println("Services on http://127.0.0.1:" + args[0]);
    }

    private static List<String[]> rows(Path file, String separator) throws IOException {
        List<String[]> rows = new ArrayList<>();
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            rows.add(line.split(separator, -1));
        }
        return rows;
    }

    /** The feed asked for as /news/rss/headlines/section/q/<Country>news/<Country>news. */
    private static void feed(HttpExchange exchange) throws IOException {
        String country = exchange.getRequestURI().getPath().substring("/news/rss/headlines/section/q/".length()).split("/")[0];
        country = country.substring(0, country.length() - "news".length()).trim();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><title>" + escape(country) + " news</title>\n");
        for (int i = 0; i < articles.size(); i++) {
            // country, headline, source, pubDate, image (yes/no), summary
            String[] a = articles.get(i);
            if (!country.equalsIgnoreCase("World") && !country.equalsIgnoreCase(a[0])) {
                continue;
            }
            rss.append("<item><title>").append(escape(a[1] + " - " + a[2])).append("</title>")
                    .append("<link>").append(base).append("/articles/").append(i).append("</link>")
                    .append("<pubDate>").append(a[3]).append("</pubDate>")
                    .append("<description>").append(escape(a[5] + "&nbsp;&nbsp;<font color=\"#6f6f6f\">" + a[2] + "</font>")).append("</description>")
                    .append("<source url=\"").append(base).append("\">").append(escape(a[2])).append("</source>");
            if (a[4].equals("yes")) {
                rss.append("<media:content url=\"").append(base).append("/images/").append(i).append(".png\" medium=\"image\"/>");
            }
            rss.append("</item>\n");
        }
        send(exchange, "application/rss+xml", rss.append("</channel></rss>\n").toString());
    }

    /** address=City,Country or City,State, as the app sends it. */
    private static void geocode(HttpExchange exchange) throws IOException {
        String[] place = parameter(exchange, "address").split(",");
        for (String[] city : cities) {
            // city, province, country, iso, latitude, longitude
            if (place.length == 2 && city[0].equalsIgnoreCase(place[0].trim())
                    && (city[2].equalsIgnoreCase(place[1].trim()) || city[1].equalsIgnoreCase(place[1].trim()))) {
                // The reply holds only geometry.location and status, while Google's geocoding
                // results also carry fields such as formatted_address and address_components; any
                // key parameter is ignored here, where Google's service answers REQUEST_DENIED
                // without a valid key.
                send(exchange, "application/json", "{\"results\":[{\"geometry\":{\"location\":{\"lat\":" + city[4]
                        + ",\"lng\":" + city[5] + "}}}],\"status\":\"OK\"}");
                return;
            }
        }
        send(exchange, "application/json", "{\"results\":[],\"status\":\"ZERO_RESULTS\"}");
    }

    private static String parameter(HttpExchange exchange, String name) {
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static int number(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return Integer.parseInt(path.substring(path.lastIndexOf('/') + 1).replace(".png", ""));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void png(HttpExchange exchange, int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(exchange, "image/png", out.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        send(exchange, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
