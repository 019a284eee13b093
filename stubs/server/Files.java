/*
 * Stand-in for the app's backend: the files it serves besides JSON. Images named by the data
 * (img/<name>.png, a plain colour drawn at serve time), the captcha picture, the update apk
 * (App.apk), a merchant's video (video/<name>.mp4) and the pages its links open (card/<phone>,
 * m/<id>, news/<id>.html).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

class Files {

    /** The route for a file path, or null when the path names no file this server has. */
    static StubServer.Route route(final String path) {
        if (path.startsWith("img/") && path.endsWith(".png")) {
            return new StubServer.Route() {
                @Override
                public Object handle(StubServer.Req req) throws IOException {
                    String name = path.substring(4, path.length() - 4);
                    return png(placeholder(name));
                }
            };
        }
        if (path.equals("App.apk")) {
            return new StubServer.Route() {
                @Override
                public Object handle(StubServer.Req req) {
                    return new StubServer.Raw("application/vnd.android.package-archive", apk());
                }
            };
        }
        if (path.startsWith("video/") && path.endsWith(".mp4")) {
            return new StubServer.Route() {
                @Override
                public Object handle(StubServer.Req req) {
                    // An "ftyp" box and nothing else: a file a player recognises, with no frames.
                    byte[] box = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
                    return new StubServer.Raw("video/mp4", box);
                }
            };
        }
        if (path.startsWith("card/")) {
            return new StubServer.Route() {
                @Override
                public Object handle(StubServer.Req req) {
                    JSONObject user = StubServer.store.users.get(path.substring(5));
                    JSONObject m = user == null ? null : user.getJSONObject("merchant");
                    if (m == null || !"pass".equals(m.getString("state"))) {
                        return notFound();
                    }
                    return page(m.getString("merchantName"), "<p>电话：" + esc(m.getString("telphone")) + "</p><p>地址："
                            + esc(m.getString("address")) + "</p>");
                }
            };
        }
        if (path.startsWith("m/")) {
            return new StubServer.Route() {
                @Override
                public Object handle(StubServer.Req req) {
                    JSONObject m = null;
                    try {
                        m = StubServer.store.merchantById.get(Integer.parseInt(path.substring(2)));
                    } catch (NumberFormatException e) {
                        // falls through to not found
                    }
                    if (m == null) {
                        return notFound();
                    }
                    return page(m.getString("name"), "<p>电话：" + esc(m.getString("phone")) + "</p><p>地址："
                            + esc(m.getString("address")) + "</p>" + Store.str(m, "brief"));
                }
            };
        }
        if (path.startsWith("news/") && path.endsWith(".html")) {
            return new StubServer.Route() {
                @Override
                public Object handle(StubServer.Req req) {
                    String id = path.substring(5, path.length() - 5);
                    for (JSONObject n : StubServer.store.news) {
                        if (n.getString("id").equals(id)) {
                            n.put("scan_count", n.getIntValue("scan_count") + 1);
                            return page(n.getString("title"), "<p>" + esc(n.getString("copyfrom")) + "</p>" + n.getString("content"));
                        }
                    }
                    return notFound();
                }
            };
        }
        return null;
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    static StubServer.Raw notFound() {
        return new StubServer.Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StubServer.UTF8));
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small file in the zip layout an apk has, holding one text entry. */
    static byte[] apk() {
        // An archive with no AndroidManifest.xml and no code is not a real apk: Android's package
        // installer refuses it, so the update route can be downloaded but not installed.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out);
            zip.putNextEntry(new java.util.zip.ZipEntry("README.txt"));
            zip.write(("update package of the stand-in server, version " + JavaApi.versionCode()).getBytes(StubServer.UTF8));
            zip.closeEntry();
            zip.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------ pictures

    static StubServer.Raw png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Raw("image/png", out.toByteArray());
    }

    /** A plain picture whose colour follows from its name: 64x64, banners 160x80. */
    static BufferedImage placeholder(String name) {
        int w = 64;
        int h = 64;
        if (name.startsWith("banner")) {
            w = 160;
            h = 80;
        }
        float hue = (name.hashCode() & 0xffff) / 65536f;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        return image;
    }

    /** 5x7 pixel glyphs of the digits, one string of 35 cells each (no font is needed). */
    private static final String[] DIGITS = {
            "01110100011001110101110011000101110",
            "00100011000010000100001000010001110",
            "01110100010000100010001000100011111",
            "11110000010000101110000010000111110",
            "00010001100101010010111110001000010",
            "11111100001111000001000011000101110",
            "00110010001000011110100011000101110",
            "11111000010001000100010000100001000",
            "01110100011000101110100011000101110",
            "01110100011000101111000010001001100",
    };

    /** The captcha picture: 100x40, the code's digits drawn cell by cell over a few noise lines. */
    static BufferedImage captcha(String code) {
        int w = 100;
        int h = 40;
        Random rnd = new Random(code.hashCode());
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(236, 240, 244));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + rnd.nextInt(80), 150 + rnd.nextInt(80), 150 + rnd.nextInt(80)));
            g.drawLine(rnd.nextInt(w), rnd.nextInt(h), rnd.nextInt(w), rnd.nextInt(h));
        }
        int scale = 4;
        for (int i = 0; i < code.length(); i++) {
            int d = code.charAt(i) - '0';
            if (d < 0 || d > 9) {
                continue;
            }
            g.setColor(new Color(rnd.nextInt(90), rnd.nextInt(90), 60 + rnd.nextInt(120)));
            int x0 = 8 + i * 23;
            int y0 = 4 + rnd.nextInt(6);
            for (int cell = 0; cell < 35; cell++) {
                if (DIGITS[d].charAt(cell) == '1') {
                    g.fillRect(x0 + (cell % 5) * scale, y0 + (cell / 5) * scale, scale, scale);
                }
            }
        }
        g.dispose();
        return image;
    }
}
