/*
 * Stand-in backend (see BackendServer): what the app loads besides the envelope. The web pages
 * of the data file (plain small HTML, "{param}" filled from the query), the pictures the data file
 * names under static/ (a placeholder PNG made here, one solid colour each), and the pictures users
 * uploaded.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONObject;

final class PageRoutes {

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
        server.routePrefix("static/", call -> Reply.raw("image/png", png(colour(call.path()))));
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

    /** A mid-light colour chosen by the name, so that pictures side by side differ. */
    private static int colour(String name) {
        return Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f) & 0xffffff;
    }

    /** A square PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(PICTURE_SIZE, PICTURE_SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, PICTURE_SIZE, PICTURE_SIZE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
