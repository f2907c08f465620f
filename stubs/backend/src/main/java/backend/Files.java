// Stand-in for the app's backend server: stored images (195 uploads, Base64 images) and the URLs that serve them.
package backend;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Keeps uploaded files in the store and serves them, and the seed's pictures, under /files/. */
final class Files {

    static final String PREFIX = "/files/";

    private Files() {
    }

    static String url(String name) {
        return Backend.APP_HOST + "files/" + name;
    }

    /** Stores the bytes and returns their URL. */
    static String put(byte[] bytes, String ext) {
        Store s = Store.get();
        String name = "u" + s.newId() + "." + ext;
        s.files.put(name, bytes);
        return url(name);
    }

    /** Decodes a Base64 image sent inside JSON and stores it; "" when there is none. */
    static String fromBase64(String base64) {
        if (base64 == null || base64.trim().isEmpty()) {
            return "";
        }
        String b = base64.trim();
        int comma = b.indexOf("base64,");
        if (comma >= 0) {
            b = b.substring(comma + 7);
        }
        try {
            return put(Base64.getMimeDecoder().decode(b), "jpg");
        } catch (IllegalArgumentException e) {
            throw new Req.Refused("图片格式错误");
        }
    }

    static void serve(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (Store.LOCK) {
            bytes = Store.get().files.get(name);
        }
        if (bytes == null && name.startsWith("seed-") && name.endsWith(".png")) {
            bytes = placeholder(name);
        } else if (bytes == null && name.startsWith("qr-") && name.endsWith(".png")) {
            bytes = qrCode(name.substring(3, name.length() - 4));
        } else if (bytes == null && name.startsWith("seed-news-") && name.endsWith(".html")) {
            bytes = newsPage(Req.toInt(name.replaceAll("\\D", "")));
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html")
                ? "text/html; charset=utf-8" : "image/jpeg";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A user's QR card picture (107's QuickMark): the QR code of the text that a scan reads back. */
    private static byte[] qrCode(String text) throws IOException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** 195: stores every file part of a multipart/form-data body; basis.msg = the URLs, comma-separated. */
    static JsonObject upload(byte[] body, String contentType) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return Json.fail("上传格式错误");
        }
        String boundary = contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<String> urls = new ArrayList<>();
        int pos = indexOf(body, marker, 0);
        synchronized (Store.LOCK) {
            while (pos >= 0) {
                int start = pos + marker.length + 2;
                int next = indexOf(body, marker, start);
                if (next < 0 || start >= body.length) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd > 0 && headEnd < next) {
                    String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                    int dataEnd = Math.max(headEnd + 4, next - 2);
                    if (head.contains("filename=")) {
                        byte[] part = new byte[dataEnd - headEnd - 4];
                        System.arraycopy(body, headEnd + 4, part, 0, part.length);
                        String ext = head.toLowerCase().contains(".png") ? "png" : "jpg";
                        urls.add(put(part, ext));
                    }
                }
                pos = next;
            }
        }
        if (urls.isEmpty()) {
            return Json.fail("没有收到图片");
        }
        return Json.ok(String.join(",", urls));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A plain coloured square for a seed picture (venue, sport icon, gift, discover row, avatar). */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.WHITE);
        g.fillOval(30, 30, 60, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] newsPage(int id) {
        for (Seed.News n : Seed.NEWS) {
            if (n.id == id) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + n.title + "</title></head><body><h3>"
                        + n.title + "</h3><p>" + n.intro + "</p></body></html>";
                return html.getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
