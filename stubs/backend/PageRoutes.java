/*
 * Stand-in backend (see BackendServer): what the app loads besides the envelope. The web pages
 * of the data file (plain small HTML, "{param}" filled from the query), the pictures the data file
 * names (a placeholder PNG made here, one solid colour each), and the pictures users uploaded.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

final class PageRoutes {

    private static final Pattern PICTURE = Pattern.compile("static/[\\w/.-]+\\.png");
    private static final Pattern FIELD = Pattern.compile("\\{(\\w+)\\}");
    private static final int PICTURE_SIZE = 160;

    private PageRoutes() {
    }

    static void register(BackendServer server) {
        JSONObject pages = server.state().data().optJSONObject("pages");
        for (Iterator<String> paths = pages.keys(); paths.hasNext(); ) {
            String path = paths.next();
            JSONObject page = pages.optJSONObject(path);
            server.route(path, call -> page(call, page));
        }
        Set<String> pictures = new LinkedHashSet<>();
        collectPictures(server.state().data(), pictures);
        for (String picture : pictures) {
            byte[] png = png(colour(picture));
            server.route(picture, call -> Reply.raw("image/png", png));
        }
        server.routePrefix("files/", call -> {
            byte[] file = call.state().file(call.path());
            return Reply.raw(call.path().endsWith(".png") ? "image/png" : "image/jpeg", file == null ? new byte[0] : file);
        });
    }

    /** The page as HTML: its title, and its body with each "{param}" replaced by the query's value. */
    private static Reply page(Call call, JSONObject page) {
        Matcher fields = FIELD.matcher(page.optString("body"));
        StringBuffer body = new StringBuffer();
        while (fields.find()) {
            fields.appendReplacement(body, Matcher.quoteReplacement(escape(call.param(fields.group(1)))));
        }
        fields.appendTail(body);
        String title = escape(page.optString("title"));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>"
                + "<body><h2>" + title + "</h2><p>" + body + "</p></body></html>";
        return Reply.raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Text with the characters HTML gives a meaning escaped. */
    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Every "static/....png" string in the data. */
    private static void collectPictures(Object value, Set<String> pictures) {
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                collectPictures(((JSONObject) value).opt(keys.next()), pictures);
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                collectPictures(((JSONArray) value).opt(i), pictures);
            }
        } else if (value instanceof String && PICTURE.matcher((String) value).matches()) {
            pictures.add((String) value);
        }
    }

    /** A mid-light colour chosen by the name, so that pictures side by side differ. */
    private static int colour(String name) {
        return Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f) & 0xffffff;
    }

    /** A square PNG of one colour (8-bit RGB, no filter). */
    private static byte[] png(int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflated = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < PICTURE_SIZE; y++) {
                    deflated.write(0);
                    for (int x = 0; x < PICTURE_SIZE; x++) {
                        deflated.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                    }
                }
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(PICTURE_SIZE);
            ihdr.writeInt(PICTURE_SIZE);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
